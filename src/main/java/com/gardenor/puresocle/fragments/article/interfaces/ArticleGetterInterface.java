package com.gardenor.puresocle.fragments.article.interfaces;

import com.gardenor.puresoclesdk.model.object.Media;
import com.gardenor.puresoclesdk.model.object.News;

import java.util.ArrayList;

/**
 * Gives the child pages of an article screen the loaded article and the medias of one of its
 * inline slideshows.
 */
public interface ArticleGetterInterface {

    News getNews();

    ArrayList<Media> getMedias(int id);
}
