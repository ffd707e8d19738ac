/*
 * Maps interest label ids "1" to "12" to their icon drawable and to their localized name. The two
 * lookups use the same id strings, so the icon and the name for an id always match. An id outside
 * that set gives -1 from the icon lookup and an empty string from the name lookup.
 */
package com.quatelin.dating.profileview;

import android.content.Context;

import com.quatelin.dating.R;

public class InterestLabelHelper {

    /**
     * The private constructor leaves only the static lookups.
     */
    private InterestLabelHelper() {
    }

    /**
     * 根据labelid获取相应图标id
     */
    public static int getInterestIconRes(String labelid) {
        // Stays -1 for any id not listed below, so callers must check it before using it as a
        // drawable resource.
        int iconId = -1;
        // Strings match by equals, so "07" or " 7" fall through to -1, and a null id throws
        // NullPointerException.
        switch (labelid) {
            // Example: "1" gives ic_interest_label_1 here and the going-to-restaurants text in
            // getInterestLabel.
            case "1":
                iconId = R.drawable.ic_interest_label_1;
                break;
            case "2":
                iconId = R.drawable.ic_interest_label_2;
                break;
            case "3":
                iconId = R.drawable.ic_interest_label_3;
                break;
            case "4":
                iconId = R.drawable.ic_interest_label_4;
                break;
            case "5":
                iconId = R.drawable.ic_interest_label_5;
                break;
            case "6":
                iconId = R.drawable.ic_interest_label_6;
                break;
            case "7":
                iconId = R.drawable.ic_interest_label_7;
                break;
            case "8":
                iconId = R.drawable.ic_interest_label_8;
                break;
            case "9":
                iconId = R.drawable.ic_interest_label_9;
                break;
            case "10":
                iconId = R.drawable.ic_interest_label_10;
                break;
            case "11":
                iconId = R.drawable.ic_interest_label_11;
                break;
            case "12":
                iconId = R.drawable.ic_interest_label_12;
                break;
        }
        return iconId;
    }

    public static String getInterestLabel(Context context, String labelid) {
        // Stays empty for an unknown id, so callers get a blank name and no error.
        String interestName = "";
        // Uses the same keys as getInterestIconRes, so adding a label means adding a case to both
        // switches. A null id throws here as well.
        switch (labelid) {
            case "1":
                // Each name is read from the context's resources, so it follows the device
                // language.
                interestName = context.getResources().getString(R.string.my_profile_going_to_restaurants);
                break;
            case "2":
                interestName = context.getResources().getString(R.string.my_profile_cooking);
                break;
            case "3":
                interestName = context.getResources().getString(R.string.my_profile_travel);
                break;
            case "4":
                interestName = context.getResources().getString(R.string.my_profile_hiking_outdoor_activities);
                break;
            case "5":
                interestName = context.getResources().getString(R.string.my_profile_dancing);
                break;
            case "6":
                interestName = context.getResources().getString(R.string.my_profile_watching_movies);
                break;
            case "7":
                interestName = context.getResources().getString(R.string.my_profile_shopping);
                break;
            case "8":
                interestName = context.getResources().getString(R.string.my_profile_having_pets);
                break;
            case "9":
                interestName = context.getResources().getString(R.string.my_profile_reading);
                break;
            case "10":
                interestName = context.getResources().getString(R.string.my_profile_sports_exercise);
                break;

            case "11":
                interestName = context.getResources().getString(R.string.my_profile_playing_cards_chess);
                break;

            case "12":
                interestName = context.getResources().getString(R.string.my_profile_Music_play_instruments);
                break;
        }
        return interestName;


    }
}
