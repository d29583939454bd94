/*
 * Full article model extending NewsBase with its entity, author, audience, related article lists,
 * social news, folder news and a body made of NewsBlock items. getBody(true) returns a rebuilt
 * copy of the body: text blocks are split into paragraphs, and INREAD placeholder blocks are
 * inserted after alternate long paragraphs. The stored body is left unchanged. Parcelling writes
 * the NewsBase part first through super, then this class's fields, and the Parcel constructor
 * reads them back in that order.
 */
package com.gardenor.puresoclesdk.model.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.gardenor.puresoclesdk.model.object.author.Author;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class News extends NewsBase {
    public static final Creator<News> CREATOR = new Creator<News>() {
        @Override
        public News createFromParcel(Parcel in) {
            return new News(in);
        }

        @Override
        public News[] newArray(int size) {
            return new News[size];
        }
    };
    @SerializedName("audience")
    private Audience audience;
    @SerializedName("entity")
    public Entity entity;
    @SerializedName("author")
    private Author author;
    @SerializedName("most_viewed_articles")
    public ArrayList<NewsBase> mostViewedArticles;
    @SerializedName("people_related_articles")
    public ArrayList<NewsBase> peopleRelatedArticles;
    @SerializedName("body")
    public ArrayList<NewsBlock> body;
    @SerializedName("topsocialnews")
    private List<SocialNews> socialnews;
    @SerializedName("folder_news")
    private ArrayList<NewsBase> foldernews;

    private NewsBlock mInRead;

    public Audience getAudience() {
        return audience;
    }

    public News() {
    }

    /**
     * super(in) must come first because writeToParcel writes the NewsBase fields before this
     * class's fields.
     */
    protected News(Parcel in) {
        super(in);
        entity = in.readParcelable(Entity.class.getClassLoader());
        mostViewedArticles = in.createTypedArrayList(NewsBase.CREATOR);
        peopleRelatedArticles = in.createTypedArrayList(NewsBase.CREATOR);
        body = in.createTypedArrayList(NewsBlock.CREATOR);
        socialnews = in.createTypedArrayList(SocialNews.CREATOR);
        foldernews = in.createTypedArrayList(NewsBase.CREATOR);
        mInRead = in.readParcelable(NewsBlock.class.getClassLoader());
        audience = in.readParcelable(Audience.class.getClassLoader());
        author = in.readParcelable(Author.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(entity, flags);
        dest.writeTypedList(mostViewedArticles);
        dest.writeTypedList(peopleRelatedArticles);
        dest.writeTypedList(body);
        dest.writeTypedList(socialnews);
        dest.writeTypedList(foldernews);
        dest.writeParcelable(mInRead, flags);
        dest.writeParcelable(audience, flags);
        dest.writeParcelable(author, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Entity getEntity() {
        return entity;
    }

    public Author getAuthor() {
        return author;
    }

    public ArrayList<NewsBase> getMostViewedArticles() {
        return mostViewedArticles;
    }

    public ArrayList<NewsBase> getPeopleRelatedArticles() {
        return peopleRelatedArticles;
    }

    public ArrayList<NewsBlock> getBody() {
        return body;
    }

    /**
     * With false, returns the stored body list itself. With true, returns a new list from
     * InReadsHelper; non-text blocks in it are the same objects as in the body, while text blocks
     * are replaced by new fragments.
     */
    public ArrayList<NewsBlock> getBody(boolean injectInRead) {
        if (!injectInRead) {
            return getBody();
        }

        return InReadsHelper.injectInReadIfNeeded(body);
    }

    public List<SocialNews> getSocialnews() {
        return socialnews;
    }

    public ArrayList<NewsBase> getFolderNews() {
        return foldernews;
    }

    private static class InReadsHelper {
        private final static Pattern pattern;

        static {
            // The pattern is non-greedy and not DOTALL, so each match is one <p>…</p> pair with at
            // least one character on a single line. Empty or multi-line paragraphs stay inside the
            // surrounding plain text.
            pattern = Pattern.compile("<p>(.+?)</p>");
        }

        /**
         * Copies non-TEXT blocks unchanged and replaces each TEXT block with its fragments. The
         * firstInread toggle runs across the whole article: an INREAD follows the 1st, 3rd, 5th…
         * fragment longer than 100 characters. For example, three long paragraphs in a middle
         * block give: paragraph, INREAD, paragraph, paragraph, INREAD.
         */
        static ArrayList<NewsBlock> injectInReadIfNeeded(ArrayList<NewsBlock> articleNewsBlock) {
            ArrayList<NewsBlock> returnBlock = new ArrayList<>();
            boolean firstInread = true;
            for (int blockIndex = 0; blockIndex < articleNewsBlock.size(); blockIndex++) {
                NewsBlock newsBlock = articleNewsBlock.get(blockIndex);
                if (!newsBlock
                        .getType()
                        .equals(NewsBlock.Type.TEXT)) {
                    returnBlock.add(newsBlock);
                    continue;
                }
                try {
                    ArrayList<NewsBlock> newsBlockStringCollection =
                            getfragmentedTextBlock(newsBlock);
                    for (int i = 0; i < newsBlockStringCollection.size(); i++) {
                        NewsBlock fragment = newsBlockStringCollection.get(i);
                        returnBlock.add(fragment);
                        // Skips only the last fragment of the last block, so no INREAD ends the
                        // article; a fragment that ends an earlier block still qualifies.
                        if (blockIndex < articleNewsBlock.size() -1 || i < newsBlockStringCollection.size() - 1) {
                            if (fragment.getType()
                                     .equals(NewsBlock.Type.TEXT) &&
                                    fragment.getText().length() > 100) {
                                if (firstInread) {
                                    returnBlock.add(new NewsBlock(NewsBlock.Type.INREAD));
                                    firstInread = false;
                                } else {
                                    firstInread = true;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure while splitting one block is printed and the loop moves on to the
                    // next block; fragments already added for that block stay in the result.
                    e.printStackTrace();
                }
            }
            return returnBlock;
        }

        /**
         * Splits text into plain segments and <p>…</p> segments, all as TEXT blocks. For
         * "ab<p>x</p>cd", the match starts at 2, so "ab" is added, then "<p>x</p>" with i set to
         * 9. After the loop i becomes 10 and "cd" is added. Text with no match yields one block;
         * empty text yields none.
         */
        static ArrayList<NewsBlock> getfragmentedTextBlock(NewsBlock input) {
            ArrayList<NewsBlock> blocks = new ArrayList<>();
            String text = input.getText();
            Matcher m = pattern.matcher(text);
            // i is the index of the last character already consumed
            int i = -1;
            while (m.find()) {
                if (m.start(0) != i + 1) {
                    NewsBlock block = new NewsBlock(text.substring(i + 1, m.start(0)));
                    blocks.add(block);
                }
                NewsBlock block = new NewsBlock("<p>" + m.group(1) + "</p>");
                i = m.end() - 1;

                blocks.add(block);
            }
            i++;
            if (i < text.length()) {
                NewsBlock block = new NewsBlock(text.substring(i));
                blocks.add(block);
            }
            return blocks;
        }
    }

    /**
     * Scans the inherited tags. A null list or null entries give no match, so the result is false
     * unless some tag's id equals Tag.BON_PLAN_ID.
     */
    public boolean preferExternalBrowserNavigation() {
        if (tags == null) {
            return false;
        }
        for (Tag tag : tags) {
            // articles tagged 614 are opened in an external browser
            if (tag != null && tag.getId() == Tag.BON_PLAN_ID) {
                return true;
            }
        }
        return false;
    }
}
