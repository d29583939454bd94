package com.gardenor.puresocle.fragments.article;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardenor.puresocle.databinding.FragmentArticleDeeplinkBinding;
import com.gardenor.puresocle.fragments.article.interfaces.LoadNewsDataInterface;
import com.gardenor.puresocle.fragments.base.BaseFragment;
import com.gardenor.puresocle.utils.BundleManager;
import com.gardenor.puresoclesdk.api.classic.ObservableCache;
import com.gardenor.puresoclesdk.api.classic.PureSocleApiRequestParams;
import com.gardenor.puresoclesdk.model.object.News;

import java.util.ArrayList;

import rx.Subscriber;

/**
 * Content of an article opened from a deep link or the widget: loads the article named by the
 * activity's intent, showing a progress bar, then hands it to the host, which puts the article
 * pager in its place.
 */
public class ArticleDeeplinkFragment extends BaseFragment {

    private Subscriber<News> mSubscriber;

    public static ArticleDeeplinkFragment getInstance() {
        return new ArticleDeeplinkFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return FragmentArticleDeeplinkBinding.inflate(inflater, container, false).getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PureSocleApiRequestParams params = new PureSocleApiRequestParams();
        params.id = new BundleManager().from(requireActivity().getIntent()).extractId();

        mSubscriber = new Subscriber<News>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // No list: the pager opens the article by its id and shows the error there, with
                // its retry.
                showFragmentWithData(new ArrayList<>(), -1);
            }

            @Override
            public void onNext(News news) {
                ArrayList<Parcelable> list = new ArrayList<>();
                list.add(news);
                showFragmentWithData(list, 0);
            }
        };
        ObservableCache.get().getNews(params).subscribe(mSubscriber);
    }

    private void showFragmentWithData(ArrayList<Parcelable> list, int position) {
        if (isAdded() && getActivity() instanceof LoadNewsDataInterface) {
            ((LoadNewsDataInterface) getActivity()).showFragmentWithData(list, position);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mSubscriber != null) mSubscriber.unsubscribe();
    }
}
