/*
 * Builds the topic menu screen. It inflates its layout, hides MainActivity's chapter list and
 * records this screen's name, then styles eight topic buttons from saved preferences and wires
 * each to open its own topic activity. Styling reads the night-mode flag and a background number
 * to pick the layout background and button drawables, and the language number to pick text size
 * and labels. It also writes a LastActivity marker back to the same preferences file. All setup
 * happens in onCreateView, which relies on MainActivity's static chaptersList being non-null.
 */
package app.verses;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.DeathTopicActivity;
import com.zalrovik.bhagavadgita.DesireTopicActivity;
import com.zalrovik.bhagavadgita.HopeTopicActivity;
import com.zalrovik.bhagavadgita.KarmaTopicActivity;
import com.zalrovik.bhagavadgita.LifeTopicActivity;
import com.zalrovik.bhagavadgita.LoveTopicActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;
import com.zalrovik.bhagavadgita.SelfKnowledgeTopicActivity;
import com.zalrovik.bhagavadgita.SoulTopicActivity;

public class TopicVerseFragment extends Fragment {

    /**
     * Inflated layout, kept so onCreateView can look up views in it and return it.
     */
    public View rootView;
    /**
     * Preferences file that supplies night mode, background number and language, and receives the
     * LastActivity marker.
     */
    public SharedPreferences preferences;
    /**
     * Night-mode flag, read once per onCreateView call.
     */
    public boolean nightMode;
    /**
     * The eight topic buttons; each one is styled, labelled and linked to a single topic activity
     * below.
     */
    public Button hopeButton , karmaButton , soulButton ,
            selfKnowledgeButton , desireButton , loveButton , lifeButton , deathButton;
    /**
     * Root container whose background drawable follows the chosen theme.
     */
    public ConstraintLayout topicVerseLayout;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_topic_verse, container,false);
        // Static MainActivity fields: the chapter list is hidden while this screen is built, and
        // the screen's name is stored in a shared static string.
        MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        MainActivity.currentFragmentName = "TopicVerseFragment";

        //  HOOKS
        topicVerseLayout = rootView.findViewById(R.id.topicVerseLayout);
        // Each id must exist in fragment_topic_verse. A missing one leaves its field null, and the
        // first setBackgroundResource or setText call on it throws.
        loveButton = rootView.findViewById(R.id.loveVerse);
        hopeButton = rootView.findViewById(R.id.hopeVerse);
        deathButton = rootView.findViewById(R.id.deathVerse);
        selfKnowledgeButton = rootView.findViewById(R.id.selfKnowledgeVerse);
        karmaButton = rootView.findViewById(R.id.karmaVerse);
        lifeButton = rootView.findViewById(R.id.lifeVerse);
        soulButton = rootView.findViewById(R.id.soulVerse);
        desireButton = rootView.findViewById(R.id.desireVerse);


        //For Background
        preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita" , Context.MODE_PRIVATE);
        // A missing IsNightMode key counts as day mode, which sends control to the
        // background-number themes.
        nightMode = preferences.getBoolean("IsNightMode" , false);

        // Night mode sets only the layout background, so every button keeps the drawable from its
        // XML.
        if(nightMode){
            topicVerseLayout.setBackgroundResource(R.drawable.back_5);
        }
        else {
            // The else branch reads the same file again and takes both the background number and a
            // fresh night flag from it.
            preferences = requireActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
            // Background defaults to 1 when unset. Any number other than 1, 2 or 3, for example 0
            // or 7, falls to the last branch and gets back_4.
            int number = preferences.getInt("Background", 1);
            boolean nightMode = preferences.getBoolean("IsNightMode", false);
            if (!nightMode) {
                // Theme 1 gives all eight buttons custom_button_two.
                if (number == 1) {
                    topicVerseLayout.setBackgroundResource(R.drawable.back_1);
                    loveButton.setBackgroundResource(R.drawable.custom_button_two);
                    hopeButton.setBackgroundResource(R.drawable.custom_button_two);
                    deathButton.setBackgroundResource(R.drawable.custom_button_two);
                    lifeButton.setBackgroundResource(R.drawable.custom_button_two);
                    karmaButton.setBackgroundResource(R.drawable.custom_button_two);
                    selfKnowledgeButton.setBackgroundResource(R.drawable.custom_button_two);
                    soulButton.setBackgroundResource(R.drawable.custom_button_two);
                    desireButton.setBackgroundResource(R.drawable.custom_button_two);
                } else if (number == 2) {
                    // Theme 2 splits the buttons: love, life, karma and soul use custom_button,
                    // while hope, death, self knowledge and desire use custom_button_one.
                    topicVerseLayout.setBackgroundResource(R.drawable.back_2);
                    loveButton.setBackgroundResource(R.drawable.custom_button);
                    hopeButton.setBackgroundResource(R.drawable.custom_button_one);
                    deathButton.setBackgroundResource(R.drawable.custom_button_one);
                    lifeButton.setBackgroundResource(R.drawable.custom_button);
                    karmaButton.setBackgroundResource(R.drawable.custom_button);
                    selfKnowledgeButton.setBackgroundResource(R.drawable.custom_button_one);
                    soulButton.setBackgroundResource(R.drawable.custom_button);
                    desireButton.setBackgroundResource(R.drawable.custom_button_one);
                } else if (number == 3) {
                    // Theme 3 keeps the same split, using custom_button_two and its _rev variant.
                    topicVerseLayout.setBackgroundResource(R.drawable.back_3);
                    loveButton.setBackgroundResource(R.drawable.custom_button_two);
                    hopeButton.setBackgroundResource(R.drawable.custom_button_two_rev);
                    deathButton.setBackgroundResource(R.drawable.custom_button_two_rev);
                    lifeButton.setBackgroundResource(R.drawable.custom_button_two);
                    karmaButton.setBackgroundResource(R.drawable.custom_button_two);
                    selfKnowledgeButton.setBackgroundResource(R.drawable.custom_button_two_rev);
                    soulButton.setBackgroundResource(R.drawable.custom_button_two);
                    desireButton.setBackgroundResource(R.drawable.custom_button_two_rev);
                } else {
                    // Fallback theme: back_4, with custom_button_two on every button, the same
                    // drawables as theme 1.
                    topicVerseLayout.setBackgroundResource(R.drawable.back_4);
                    loveButton.setBackgroundResource(R.drawable.custom_button_two);
                    hopeButton.setBackgroundResource(R.drawable.custom_button_two);
                    deathButton.setBackgroundResource(R.drawable.custom_button_two);
                    lifeButton.setBackgroundResource(R.drawable.custom_button_two);
                    karmaButton.setBackgroundResource(R.drawable.custom_button_two);
                    selfKnowledgeButton.setBackgroundResource(R.drawable.custom_button_two);
                    soulButton.setBackgroundResource(R.drawable.custom_button_two);
                    desireButton.setBackgroundResource(R.drawable.custom_button_two);
                }
            } else {
                // Reached only if the re-read flag is true; it pairs back_5 with an alternating
                // custom_button_two and _rev pattern.
                topicVerseLayout.setBackgroundResource(R.drawable.back_5);
                loveButton.setBackgroundResource(R.drawable.custom_button_two);
                hopeButton.setBackgroundResource(R.drawable.custom_button_two_rev);
                deathButton.setBackgroundResource(R.drawable.custom_button_two);
                lifeButton.setBackgroundResource(R.drawable.custom_button_two_rev);
                karmaButton.setBackgroundResource(R.drawable.custom_button_two);
                selfKnowledgeButton.setBackgroundResource(R.drawable.custom_button_two_rev);
                soulButton.setBackgroundResource(R.drawable.custom_button_two);
                desireButton.setBackgroundResource(R.drawable.custom_button_two_rev);
            }
        }

        // Last Activity
        SharedPreferences.Editor editor = preferences.edit();
        // Stores 20 as this screen's LastActivity value. apply queues the disk write and returns
        // at once, while the in-memory value is visible right away.
        editor.putInt("LastActivity" , 20);
        editor.apply();

        // Language?
        int LanguageNumber = preferences.getInt("SelectLanguage" , 1);

            // Text Size
            if(LanguageNumber == 1 || LanguageNumber == 2){
                loveButton.setTextSize(22);
                hopeButton.setTextSize(22);
                lifeButton.setTextSize(22);
                deathButton.setTextSize(22);
                karmaButton.setTextSize(22);
                selfKnowledgeButton.setTextSize(22);
                soulButton.setTextSize(22);
                desireButton.setTextSize(22);
            }

            // Text
            if(LanguageNumber == 1){
                loveButton.setText("प्यार");
                hopeButton.setText("आशा");
                lifeButton.setText("जिंदगी");
                deathButton.setText("मौत");
                karmaButton.setText("कर्म");
                selfKnowledgeButton.setText("आत्म ज्ञान");
                soulButton.setText("आत्मा");
                desireButton.setText("चाह");
            }
            else if(LanguageNumber == 2){
                loveButton.setText("प्रेम");
                hopeButton.setText("आशा");
                lifeButton.setText("जीवन");
                deathButton.setText("मृत्यू");
                karmaButton.setText("कर्म");
                selfKnowledgeButton.setText("आत्म ज्ञान");
                soulButton.setText("आत्मा");
                desireButton.setText("इच्छा ");
            }
            else {
                loveButton.setText("Love");
                hopeButton.setText("Hope");
                lifeButton.setText("Life");
                deathButton.setText("Death");
                karmaButton.setText("Karma");
                selfKnowledgeButton.setText("Self Knowledge");
                soulButton.setText("Soul");
                desireButton.setText("Desire");
            }


        // All eight listeners follow one pattern: an explicit Intent built on getContext starts
        // that button's topic activity through the fragment's startActivity.
        loveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext() , LoveTopicActivity.class));
            }
        });

        hopeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext() , HopeTopicActivity.class));
            }
        });

        lifeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext() , LifeTopicActivity.class));
            }
        });

        deathButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext() , DeathTopicActivity.class));
            }
        });

        karmaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext() , KarmaTopicActivity.class));
            }
        });

        selfKnowledgeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext() , SelfKnowledgeTopicActivity.class));
            }
        });

        soulButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext() , SoulTopicActivity.class));
            }
        });

        desireButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext() , DesireTopicActivity.class));
            }
        });


        // The returned view becomes the fragment's UI and carries the background, labels and
        // listeners set above.
        return rootView;



    }
}
