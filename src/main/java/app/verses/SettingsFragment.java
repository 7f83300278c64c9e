/*
 * Builds the settings screen, which shows and edits the app's saved preferences: language, verse
 * notification, remember-progress, audio auto-play and a choice of four backgrounds. onCreateView
 * inflates the layout, looks up every widget, and restores each control from the private
 * SharedPreferences file before attaching listeners, so restoring state triggers no saving and no
 * toasts. Each listener writes its key back to that file and shows a toast in the stored language.
 * Background taps call applyBackground, which reads the stored choice, paints the layout, asks
 * MainActivity to apply the matching theme, and then calls updateBackgroundHighlight. The language
 * listener also reloads MainActivity's drawer menu and sets the activity title.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import java.util.Objects;

public class SettingsFragment extends Fragment {
    /**
     * Root layout whose background drawable shows the selected background, or back_5 when night
     * mode is on.
     */
    public ConstraintLayout settingsLayout;

    public View rootView;

    public TextView notificationLabel;

    public TextView verseNotificationLabel;

    public TextView backgroundLabel;

    public TextView rememberProgressLabel;

    public TextView rememberProgressHintLabel;

    public TextView appLanguageLabel;

    public RadioButton hindiRadioButton;

    public RadioButton marathiRadioButton;

    public RadioButton englishRadioButton;

    public TextView autoPlayLabel;

    public TextView autoPlayAudioLabel;

    public SwitchCompat progressSwitch;
    public SwitchCompat notificationSwitch;
    public SwitchCompat autoPlaySwitch;
    public RadioGroup languageRadioGroup;

    public ImageView background1View;
    public ImageView background2View;
    public ImageView background3View;
    public ImageView background4View;

    /**
     * Shared by onCreateView, every listener and applyBackground; each listener re-fetches the
     * same file into this field before using it.
     */
    public SharedPreferences preferences;
    /**
     * Reassigned by each listener before use, so no handler relies on an editor left over from
     * another.
     */
    public SharedPreferences.Editor editor;
    /**
     * Last value read from the "Background" key by applyBackground or updateBackgroundHighlight;
     * 1, 2 and 3 select their own drawable and any other value falls through to 4.
     */
    public int background;
    public boolean nightMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The third argument is false so the fragment manager, not the inflater, attaches the view
        // to container.
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);

        // Writes MainActivity's static state, which the activity shares with its other screens:
        // the chapter list is hidden and the current screen name is recorded while settings is
        // shown.
        MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        MainActivity.currentFragmentName = "SettingsFragment";
        languageRadioGroup = rootView.findViewById(R.id.languageRadioGroup);

        hindiRadioButton = rootView.findViewById(R.id.hindiRadioButton);
        marathiRadioButton = rootView.findViewById(R.id.marathiRadioButton);
        englishRadioButton = rootView.findViewById(R.id.englishRadioButton);

        background1View = rootView.findViewById(R.id.imageView1);
        background2View = rootView.findViewById(R.id.imageView2);
        background3View = rootView.findViewById(R.id.imageView3);
        background4View = rootView.findViewById(R.id.imageView4);
        settingsLayout = rootView.findViewById(R.id.settingsLayout);

        notificationLabel = rootView.findViewById(R.id.textView);
        backgroundLabel = rootView.findViewById(R.id.textView2);
        verseNotificationLabel = rootView.findViewById(R.id.verseTextView);
        appLanguageLabel = rootView.findViewById(R.id.textView3);
        rememberProgressLabel = rootView.findViewById(R.id.textView5);
        rememberProgressHintLabel = rootView.findViewById(R.id.textView6);

        autoPlayLabel = rootView.findViewById(R.id.autoPlayText);
        autoPlayAudioLabel = rootView.findViewById(R.id.autoPlayAudioText);

        progressSwitch = rootView.findViewById(R.id.progressSwitch);
        notificationSwitch = rootView.findViewById(R.id.notificationSwitch);
        autoPlaySwitch = rootView.findViewById(R.id.autoPlaySwitch);

        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

        // Required for onPrepareOptionsMenu below to be called, which hides the navigation item.
        setHasOptionsMenu(true);

        // A missing key counts as day mode, so on a fresh install the stored background is
        // applied.
        nightMode = preferences.getBoolean("IsNightMode", false);

        if (nightMode) {
            // Night mode uses its own background (5) instead of the selected one
            settingsLayout.setBackgroundResource(R.drawable.back_5);

            // Objects.requireNonNull throws NullPointerException here if getActivity() returns null, before
            // the cast is attempted.
            Objects.requireNonNull(getActivity());

            ((MainActivity) getActivity()).applyTheme(5);

            // The stored background tile is still highlighted in green, so the saved choice stays
            // visible even though back_5 is painted.
            updateBackgroundHighlight();

        } else {

            // Re-fetches the same preferences file already held in the field; applyBackground
            // reads from that field.
            preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

            applyBackground();
        }

        // Stores 20 under "LastActivity" each time this screen is created, whatever the language
        // or background.
        SharedPreferences.Editor lastActivityEditor = preferences.edit();

        lastActivityEditor.putInt("LastActivity", 20);

        lastActivityEditor.apply();

        // The language code is 1 for Hindi, 2 for Marathi and anything else for English; a missing
        // key counts as Hindi.
        int language = preferences.getInt("SelectLanguage", 1);

        // The radio button is checked before the group's listener is registered further down, so
        // restoring the choice neither rewrites the preference nor reloads the drawer.
        if (language == 1) {
            hindiRadioButton.setChecked(true);

            showHindiTexts();

        } else if (language == 2) {
            marathiRadioButton.setChecked(true);

            showMarathiTexts();

        } else {
            englishRadioButton.setChecked(true);

            showEnglishTexts();
        }

        // All three switches default to on when their key has never been written.
        boolean notificationValue = preferences.getBoolean("VerseNotificationValue", true);

        notificationSwitch.setChecked(notificationValue);

        boolean progressValue = preferences.getBoolean("RememberProgress", true);

        progressSwitch.setChecked(progressValue);

        boolean autoPlayAudioValue = preferences.getBoolean("IsAutoPlay", true);

        autoPlaySwitch.setChecked(autoPlayAudioValue);

        // Registered only after setChecked above, so the initial restore shows no toast and
        // performs no write.
        autoPlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

                editor = preferences.edit();

                // For this switch, Hindi (1) and Marathi (2) share one Devanagari toast; every
                // other code gets the English text.
                if (isChecked) {
                    editor.putBoolean("IsAutoPlay", true);

                    int language = preferences.getInt("SelectLanguage", 1);

                    if (language == 1 || language == 2) {
                        Toast.makeText(getContext(), "ऑटो प्ले ऑडीओ चालू", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getContext(), "Auto Play Audio On", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    editor.putBoolean("IsAutoPlay", false);

                    int language = preferences.getInt("SelectLanguage", 1);

                    if (language == 1 || language == 2) {
                        Toast.makeText(getContext(), "ऑटो प्ले ऑडीओ बंद", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getContext(), "Auto Play Audio Off", Toast.LENGTH_SHORT).show();
                    }
                }

                // One apply covers both branches; the in-memory preferences already hold the new
                // value when this runs.
                editor.apply();
            }
        });

        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

                editor = preferences.edit();

                // Unlike the auto-play switch, this one applies in each branch before choosing the
                // toast, and Hindi and Marathi each have their own text.
                if (isChecked) {
                    editor.putBoolean("VerseNotificationValue", true);

                    editor.apply();

                    int language = preferences.getInt("SelectLanguage", 1);

                    if (language == 1) {
                        Toast.makeText(getContext(), "'दिन का श्लोक' अधिसूचना चालू", Toast.LENGTH_SHORT).show();

                    } else if (language == 2) {
                        Toast.makeText(getContext(), "'दिवसाचा श्लोक' अधिसूचना चालू ", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getContext(), "'Verse Of Day' Notification On", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    editor.putBoolean("VerseNotificationValue", false);

                    editor.apply();

                    int language = preferences.getInt("SelectLanguage", 1);

                    if (language == 1) {
                        Toast.makeText(getContext(), "'दिन का श्लोक' अधिसूचना बंद", Toast.LENGTH_SHORT).show();

                    } else if (language == 2) {
                        Toast.makeText(getContext(), "'दिवसाचा श्लोक' अधिसूचना बंद ", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getContext(), "'Verse Of Day' Notification Off", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        progressSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

                editor = preferences.edit();

                // Same write-then-toast pattern as the notification switch, using the
                // "RememberProgress" key.
                if (isChecked) {
                    editor.putBoolean("RememberProgress", true);

                    editor.apply();

                    int language = preferences.getInt("SelectLanguage", 1);

                    if (language == 1) {
                        Toast.makeText(getContext(), "'प्रगति को याद रखें' चालू", Toast.LENGTH_SHORT).show();

                    } else if (language == 2) {
                        Toast.makeText(getContext(), "'प्रगती लक्षात ठेवा' चालू", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getContext(), "Remember Progress On", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    editor.putBoolean("RememberProgress", false);

                    editor.apply();

                    int language = preferences.getInt("SelectLanguage", 1);

                    if (language == 1) {
                        Toast.makeText(getContext(), "'प्रगति को याद रखें' बंद", Toast.LENGTH_SHORT).show();

                    } else if (language == 2) {
                        Toast.makeText(getContext(), "'प्रगती लक्षात ठेवा' बंद", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(getContext(), "Remember Progress Off", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        languageRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked button is found by id, and the language is then chosen by its
                // displayed text rather than by which button it is.
                RadioButton radioButton = group.findViewById(checkedId);
                String selectedOption = (String) radioButton.getText();

                preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

                editor = preferences.edit();

                // Both script forms are accepted because the layout's initial labels may be in
                // either form; all three show*Texts methods set the labels to "हिंदी", "मराठी" and
                // "English". Any text that matches neither Hindi nor Marathi is stored as 3,
                // English.
                if (selectedOption.equals("Hindi") || selectedOption.equals("हिंदी")) {
                    editor.putInt("SelectLanguage", 1);

                    editor.apply();

                    // Relabels this screen right away; the other screens get the new language from
                    // the drawer reload and the stored code.
                    showHindiTexts();

                    // Throws NullPointerException if the fragment is detached, before the cast on
                    // the next line is attempted.
                    Objects.requireNonNull(getActivity());

                    ((MainActivity) getActivity()).loadDrawerMenu(1);

                    Objects.requireNonNull((MainActivity) getActivity()).setTitle("समायोजन");

                } else if (selectedOption.equals("Marathi") || selectedOption.equals("मराठी")) {
                    editor.putInt("SelectLanguage", 2);

                    editor.apply();

                    showMarathiTexts();

                    Objects.requireNonNull(getActivity());

                    ((MainActivity) getActivity()).loadDrawerMenu(2);

                    Objects.requireNonNull((MainActivity) getActivity()).setTitle("सेटिंग्ज");

                } else {
                    editor.putInt("SelectLanguage", 3);

                    editor.apply();

                    showEnglishTexts();

                    Objects.requireNonNull(getActivity());

                    ((MainActivity) getActivity()).loadDrawerMenu(3);

                    Objects.requireNonNull((MainActivity) getActivity()).setTitle("Settings");
                }
            }
        });

        // The four tile listeners differ only in the stored number (1 to 4) and in which tile
        // turns green.
        background1View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

                editor = preferences.edit();

                editor.putInt("Background", 1);

                // Picking a background also turns night mode off: the flag is cleared in the same
                // edit, and MainActivity's static switch, if it exists, is unchecked to match.
                nightMode = preferences.getBoolean("IsNightMode", false);

                if (nightMode) {
                    editor.putBoolean("IsNightMode", false);

                    if (MainActivity.settingSwitch != null)
                        MainActivity.settingSwitch.setChecked(false);
                }

                // apply updates the in-memory preferences immediately, so applyBackground below
                // already reads the new "Background" value; disk write happens later.
                editor.apply();

                // All four tiles are set here because updateBackgroundHighlight only turns a tile
                // green and never resets the others to white.
                background1View.setBackgroundColor(Color.GREEN);
                background2View.setBackgroundColor(Color.WHITE);
                background3View.setBackgroundColor(Color.WHITE);
                background4View.setBackgroundColor(Color.WHITE);

                preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

                applyBackground();
            }
        });

        background2View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

                editor = preferences.edit();

                editor.putInt("Background", 2);

                nightMode = preferences.getBoolean("IsNightMode", false);

                if (nightMode) {
                    editor.putBoolean("IsNightMode", false);

                    if (MainActivity.settingSwitch != null)
                        MainActivity.settingSwitch.setChecked(false);
                }

                editor.apply();

                background1View.setBackgroundColor(Color.WHITE);
                background2View.setBackgroundColor(Color.GREEN);
                background3View.setBackgroundColor(Color.WHITE);
                background4View.setBackgroundColor(Color.WHITE);

                preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

                applyBackground();
            }
        });

        background3View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

                editor = preferences.edit();

                editor.putInt("Background", 3);

                nightMode = preferences.getBoolean("IsNightMode", false);

                if (nightMode) {
                    editor.putBoolean("IsNightMode", false);

                    if (MainActivity.settingSwitch != null)
                        MainActivity.settingSwitch.setChecked(false);
                }

                editor.apply();

                background1View.setBackgroundColor(Color.WHITE);
                background2View.setBackgroundColor(Color.WHITE);
                background3View.setBackgroundColor(Color.GREEN);
                background4View.setBackgroundColor(Color.WHITE);

                preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

                applyBackground();
            }
        });

        background4View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

                editor = preferences.edit();

                editor.putInt("Background", 4);

                nightMode = preferences.getBoolean("IsNightMode", false);

                if (nightMode) {
                    editor.putBoolean("IsNightMode", false);

                    if (MainActivity.settingSwitch != null)
                        MainActivity.settingSwitch.setChecked(false);
                }

                editor.apply();

                background1View.setBackgroundColor(Color.WHITE);
                background2View.setBackgroundColor(Color.WHITE);
                background3View.setBackgroundColor(Color.WHITE);
                background4View.setBackgroundColor(Color.GREEN);

                preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);

                applyBackground();
            }
        });

        return rootView;
    }

    /**
     * Reads the stored choice instead of taking a parameter, so a caller must write "Background"
     * and apply before calling. Example: after the second tile is tapped, 2 is read, back_2 is
     * painted, applyTheme(2) runs, and tile 2 is highlighted.
     */
    public final void applyBackground() {
        // The default of 1 covers a key that has never been written.
        background = preferences.getInt("Background", 1);

        if (background == 1) {
            settingsLayout.setBackgroundResource(R.drawable.back_1);

            // Fails with NullPointerException if getActivity() returns null, rather than at the cast.
            Objects.requireNonNull(getActivity());

            ((MainActivity) getActivity()).applyTheme(1);

        } else if (background == 2) {
            settingsLayout.setBackgroundResource(R.drawable.back_2);

            Objects.requireNonNull(getActivity());

            ((MainActivity) getActivity()).applyTheme(2);

        } else if (background == 3) {
            settingsLayout.setBackgroundResource(R.drawable.back_3);

            Objects.requireNonNull(getActivity());

            ((MainActivity) getActivity()).applyTheme(3);

        } else {
            // Any value outside 1 to 3, including 0 or a negative number, lands here and uses
            // back_4 with theme 4.
            settingsLayout.setBackgroundResource(R.drawable.back_4);

            Objects.requireNonNull(getActivity());

            ((MainActivity) getActivity()).applyTheme(4);
        }

        // Keeps the green tile in line with the value just read; earlier tile colours are left as
        // they are.
        updateBackgroundHighlight();
    }

    /**
     * Only adds green to the matching tile; callers that change the choice reset the other tiles
     * to white first. Values outside 1 to 3 highlight the fourth tile, matching applyBackground's
     * fallback.
     */
    public final void updateBackgroundHighlight() {
        background = preferences.getInt("Background", 1);

        if (background == 1)
            background1View.setBackgroundColor(Color.GREEN);

        else if (background == 2)
            background2View.setBackgroundColor(Color.GREEN);

        else if (background == 3)
            background3View.setBackgroundColor(Color.GREEN);

        else
            background4View.setBackgroundColor(Color.GREEN);
    }

    /**
     * The rememberProgress and autoPlay label pairs receive the same text in each language, while
     * the radio buttons keep fixed labels so the language listener's text match still works after
     * any relabel.
     */
    @SuppressLint("SetTextI18n")
    public final void showEnglishTexts() {
        notificationLabel.setText("Notification");
        verseNotificationLabel.setText("\"Verse of The Day\" Notification");
        backgroundLabel.setText("Background");
        appLanguageLabel.setText("App Language");
        rememberProgressLabel.setText("Remember Progress");
        rememberProgressHintLabel.setText("Remember Progress");
        hindiRadioButton.setText("हिंदी");
        marathiRadioButton.setText("मराठी");
        englishRadioButton.setText("English");

        autoPlayLabel.setText("Auto Play Audio");
        autoPlayAudioLabel.setText("Auto Play Audio");
    }

    @SuppressLint("SetTextI18n")
    public final void showHindiTexts() {
        notificationLabel.setText("अधिसूचना");
        verseNotificationLabel.setText("\"दिन का श्लोक\" अधिसूचना");
        backgroundLabel.setText("पृष्ठभूमि");
        appLanguageLabel.setText("ऐप भाषा");
        rememberProgressLabel.setText("प्रगति को याद रखें");
        rememberProgressHintLabel.setText("प्रगति को याद रखें");
        hindiRadioButton.setText("हिंदी");
        marathiRadioButton.setText("मराठी");
        englishRadioButton.setText("English");

        autoPlayLabel.setText("ऑटो प्ले ऑडीओ");
        autoPlayAudioLabel.setText("ऑटो प्ले ऑडीओ");
    }

    /**
     * Same set of widgets as showEnglishTexts and showHindiTexts, so switching language replaces
     * every label that any of them sets.
     */
    @SuppressLint("SetTextI18n")
    public final void showMarathiTexts() {
        notificationLabel.setText("सूचना");
        verseNotificationLabel.setText("\"दिवसाचा श्लोक\" सूचना");
        backgroundLabel.setText("पार्श्वभूमी");
        appLanguageLabel.setText("\u0905\u0945\u092a \u092d\u093e\u0937\u093e");
        rememberProgressLabel.setText("प्रगती लक्षात ठेवा");
        rememberProgressHintLabel.setText("प्रगती लक्षात ठेवा");
        hindiRadioButton.setText("हिंदी");
        marathiRadioButton.setText("मराठी");
        englishRadioButton.setText("English");

        autoPlayLabel.setText("ऑटो प्ले ऑडीओ");
        autoPlayAudioLabel.setText("ऑटो प्ले ऑडीओ");
    }

    /**
     * The options menu is shared with the host activity; this screen hides only the navigation
     * item and leaves the other items as they are.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem navigation = menu.findItem(R.id.navigation);
        // The check covers a menu that has no navigation item, in which case findItem returns
        // null.
        if (navigation != null)
            navigation.setVisible(false);
    }
}
