/*
 * Parcelable and Serializable holder for biography strings (job, birthday, age, country, astro,
 * original title, HTML text, gender), filled by Gson and read through getters. The Parcel
 * constructor reads the eight strings in exactly the order writeToParcel writes them. Any new
 * field must be added at the same position in both.
 */
package com.gardenor.puresoclesdk.model.object;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Bio implements Parcelable, Serializable {
    public static final Creator<Bio> CREATOR = new Creator<Bio>() {
        @Override
        public Bio createFromParcel(Parcel in) {
            return new Bio(in);
        }

        @Override
        public Bio[] newArray(int size) {
            return new Bio[size];
        }
    };
    /**
     * These label constants also act as keys. TITLE_ORIGINAL, TEXT_HTML and GENDER are used as the
     * Gson keys below, so editing their text changes which JSON key fills those fields.
     */
    public static final String TITLE_ORIGINAL = "Titre original";
    public static final String TEXT_HTML = "text_html";
    public static final String GENDER = "Genre";
    public static final String BIRTHDAY = "Anniversaire";
    public static final String AGE = "Âge";
    public static final String ASTRO = "Astro";
    public static final String COUNTRY = "Pays";
    public static final String JOB = "Métier";

    @SerializedName("Métier")
    private String job;
    /**
     * Mapped from its own literal key rather than from the BIRTHDAY constant, so editing that
     * constant does not affect this field.
     */
    @SerializedName("Naissance")
    private String birthday;
    @SerializedName("Âge")
    private String age;
    @SerializedName("Pays")
    private String country;
    @SerializedName("Astro")
    private String astro;
    @SerializedName(TITLE_ORIGINAL)
    private String title_original;
    @SerializedName(TEXT_HTML)
    private String text_html;

    @SerializedName(GENDER)
    private String gender;

    /**
     * Restores the fields in writeToParcel order; a string written as null comes back as null.
     */
    protected Bio(Parcel in) {
        job = in.readString();
        birthday = in.readString();
        age = in.readString();
        country = in.readString();
        astro = in.readString();
        title_original = in.readString();
        text_html = in.readString();
        gender = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(job);
        dest.writeString(birthday);
        dest.writeString(age);
        dest.writeString(country);
        dest.writeString(astro);
        dest.writeString(title_original);
        dest.writeString(text_html);
        dest.writeString(gender);
    }

    public String getTextHtml() {
        return text_html;
    }

    public String getTitleOriginal() {
        return title_original;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }

    public String getAstro() {
        return astro;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCountry() {
        return country;
    }

    public String getJob() {
        return job;
    }
}
