/*
 * Shows a form where the user types a chapter and a verse number, then opens that chapter's screen
 * at the chosen verse. On creation it hides MainActivity's chapter list, records itself as the
 * current fragment, and picks the background and texts from stored preferences. One text watcher
 * on both fields re-checks the pair on every change, tints each field red or white and sets
 * chapterInvalid and verseInvalid. The button handler repeats the range checks and reads those
 * flags to choose its toast. The two static helpers show localized error toasts.
 */
package app.verses;

import androidx.core.content.ContextCompat;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.ChapterEightActivity;
import com.zalrovik.bhagavadgita.ChapterEighteenActivity;
import com.zalrovik.bhagavadgita.ChapterElevenActivity;
import com.zalrovik.bhagavadgita.ChapterFifteenActivity;
import com.zalrovik.bhagavadgita.ChapterFiveActivity;
import com.zalrovik.bhagavadgita.ChapterFourActivity;
import com.zalrovik.bhagavadgita.ChapterFourteenActivity;
import com.zalrovik.bhagavadgita.ChapterNineActivity;
import com.zalrovik.bhagavadgita.ChapterOneActivity;
import com.zalrovik.bhagavadgita.ChapterSevenActivity;
import com.zalrovik.bhagavadgita.ChapterSeventeenActivity;
import com.zalrovik.bhagavadgita.ChapterSixActivity;
import com.zalrovik.bhagavadgita.ChapterSixteenActivity;
import com.zalrovik.bhagavadgita.ChapterTenActivity;
import com.zalrovik.bhagavadgita.ChapterThirteenActivity;
import com.zalrovik.bhagavadgita.ChapterThreeActivity;
import com.zalrovik.bhagavadgita.ChapterTwelveActivity;
import com.zalrovik.bhagavadgita.ChapterTwoActivity;
import com.zalrovik.bhagavadgita.MainActivity;
import com.zalrovik.bhagavadgita.R;

import app.gita.util.AppUtils;
import android.content.Context;

/**
 * Fields are public and reached as GoToVerseFragment.this from the anonymous listeners and as
 * fragment.x from the static helpers; views and prefs are set in onCreateView, the numbers and
 * flags by the listeners.
 */
public class GoToVerseFragment extends Fragment {
    public Button goToVerseButton;
    public EditText chapterEditText;
    public EditText verseEditText;
    /**
     * Refreshed only when the button is clicked with both fields non-empty; the watcher parses the
     * fields afresh and never writes these.
     */
    public int chapterNumber;
    public int verseNumber;
    /**
     * Language code from the "SelectLanguage" preference: 1 and 2 pick the two Devanagari string
     * sets, any other value English. Each toast rereads it, so a changed setting applies without
     * recreating the view.
     */
    public int language;
    /**
     * Opened in onCreateView; the static toast helpers read it, so calling them before the view
     * exists throws a NullPointerException.
     */
    public SharedPreferences sp;
    /**
     * Set by the watcher whenever the chapter parses above 18 and cleared for any other non-empty
     * chapter; the click handler uses it to choose the chapter toast over the verse toast.
     */
    public boolean chapterInvalid;
    /**
     * Set when the verse exceeds the entered chapter's limit and cleared only in the watcher's
     * in-range branch, so emptying the verse field leaves its last value in place.
     */
    public boolean verseInvalid;
    public ConstraintLayout layout;
    /**
     * Root inflated from go_to_verse and returned from onCreateView.
     */
    public View view;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        this.view = layoutInflater.inflate(R.layout.go_to_verse, viewGroup, false);
        // Writes MainActivity's static state: the chapter list goes invisible and
        // currentFragmentName marks this screen as shown.
        MainActivity.chaptersList.setVisibility(View.INVISIBLE);
        MainActivity.currentFragmentName = "GoToVerseFragment";
        // These IDs must exist in go_to_verse; findViewById would return null and the later calls
        // would throw.
        this.goToVerseButton = this.view.findViewById(R.id.goToVerseButton);
        this.chapterEditText = this.view.findViewById(R.id.chapterEditTextNumber);
        this.verseEditText = this.view.findViewById(R.id.verseEditTextNumber);
        this.layout = this.view.findViewById(R.id.goToVerse);
        // Every later preference read in this class goes through this MODE_PRIVATE file.
        this.sp = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Defaults to 1 when unset. Night mode wins over it with back_5; otherwise 1, 2 and 3
        // select back_1 to back_3 and any other value back_4. Example: night mode off and
        // Background 3 gives back_3.
        int background = this.sp.getInt("Background", 1);
        if (this.sp.getBoolean("IsNightMode", false)) {
            this.layout.setBackgroundResource(R.drawable.back_5);
        } else if (background == 1) {
            this.layout.setBackgroundResource(R.drawable.back_1);

        } else if (background == 2) {
            this.layout.setBackgroundResource(R.drawable.back_2);

        } else if (background == 3) {
            this.layout.setBackgroundResource(R.drawable.back_3);

        } else {
            this.layout.setBackgroundResource(R.drawable.back_4);
        }

        // With no stored choice the default 1 selects the first Devanagari set.
        this.language = this.sp.getInt("SelectLanguage", 1);
        // Hints and the button label are set in code, not from resources, so each language's text
        // lives in these branches, the inline toast below and the two helpers.
        if (this.language == 1) {
            this.chapterEditText.setHint("अध्याय संख्या दर्ज करें");
            this.verseEditText.setHint("श्लोक क्रमांक प्रविष्ट करें");
            this.goToVerseButton.setText("श्लोक पर जायें");
        } else if (this.language == 2) {
            this.chapterEditText.setHint("अध्याय क्रमांक प्रविष्ट करा");
            this.verseEditText.setHint("श्लोक क्रमांक प्रविष्ट करा");
            this.goToVerseButton.setText("श्लोक वर जा");
        } else {
            this.chapterEditText.setHint("Enter Chapter Number");
            this.verseEditText.setHint("Enter Verse Number");
            this.goToVerseButton.setText("Go To Verse");
        }

        // The four ifs below test the two field lengths independently, and their cases are
        // exhaustive and disjoint, so exactly one applies per click: only chapter filled, only
        // verse filled, both empty, or both filled.
        this.goToVerseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chapter typed but verse empty: only the verse toast, no navigation.
                if (AppUtils.textLength(GoToVerseFragment.this.chapterEditText) != 0 && AppUtils.textLength(GoToVerseFragment.this.verseEditText) == 0) {
                    GoToVerseFragment.showInvalidVerseToast(GoToVerseFragment.this);
                }

                // Verse typed but chapter empty: only the chapter toast.
                if (AppUtils.textLength(GoToVerseFragment.this.chapterEditText) == 0 && AppUtils.textLength(GoToVerseFragment.this.verseEditText) != 0) {
                    GoToVerseFragment.showInvalidChapterToast(GoToVerseFragment.this);
                }

                // Both empty: a generic toast in the stored language, built inline rather than
                // through the helpers.
                if (AppUtils.textLength(GoToVerseFragment.this.chapterEditText) == 0 && AppUtils.textLength(GoToVerseFragment.this.verseEditText) == 0) {
                    GoToVerseFragment.this.language = GoToVerseFragment.this.sp.getInt("SelectLanguage", 1);
                    if (GoToVerseFragment.this.language == 1) {
                        Toast.makeText(GoToVerseFragment.this.getContext(), "कृपया वैध नंबर दर्ज करें", Toast.LENGTH_SHORT).show();
                    } else if (GoToVerseFragment.this.language == 2) {
                        Toast.makeText(GoToVerseFragment.this.getContext(), "कृपया वैध संख्या प्रविष्ट करा", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(GoToVerseFragment.this.getContext(), "Please Enter Valid Numbers", Toast.LENGTH_SHORT).show();
                    }
                }

                if (AppUtils.textLength(GoToVerseFragment.this.chapterEditText) != 0 && AppUtils.textLength(GoToVerseFragment.this.verseEditText) != 0) {
                    // Only this case parses the fields, so chapterNumber and verseNumber hold the
                    // last clicked pair.
                    GoToVerseFragment.this.chapterNumber = AppUtils.parseNumber(GoToVerseFragment.this.chapterEditText);
                    GoToVerseFragment.this.verseNumber = AppUtils.parseNumber(GoToVerseFragment.this.verseEditText);



                    // Verse limits per chapter are 47, 72, 43, 42, 29, 47, 30, 28, 34, 42, 55, 20,
                    // 34, 27, 20, 24, 28, 78. They must stay identical to the limits in the text
                    // watcher. Otherwise a field could look white and still not navigate, or look
                    // red and still navigate. A chapter outside 1 to 18, or a verse above its
                    // limit, matches no branch: nothing opens and a message is shown.
                    if (GoToVerseFragment.this.chapterNumber == 1 && GoToVerseFragment.this.verseNumber<=47){
                        // Each branch differs only in the activity class; the verse travels as the
                        // int extra goToVerse_selected. Only upper limits are tested, so chapter 1
                        // with a verse number of 0 still opens ChapterOneActivity with 0 as the
                        // extra.
                        Intent intent = new Intent(GoToVerseFragment.this.getContext(), ChapterOneActivity.class);
                        intent.putExtra("goToVerse_selected", GoToVerseFragment.this.verseNumber);
                        GoToVerseFragment.this.startActivity(intent);
                    }else if (GoToVerseFragment.this.chapterNumber == 2 && GoToVerseFragment.this.verseNumber<=72){
                        // Example: chapter 2, verse 50 fails the chapter 1 test, then passes 50 <=
                        // 72 and opens ChapterTwoActivity.
                        Intent intent = new Intent(GoToVerseFragment.this.getContext(), ChapterTwoActivity.class);
                        intent.putExtra("goToVerse_selected", GoToVerseFragment.this.verseNumber);
                        GoToVerseFragment.this.startActivity(intent);

                    }else if (GoToVerseFragment.this.chapterNumber == 3 && GoToVerseFragment.this.verseNumber<=43){
                        Intent intent = new Intent(GoToVerseFragment.this.getContext(), ChapterThreeActivity.class);
                        intent.putExtra("goToVerse_selected", GoToVerseFragment.this.verseNumber);
                        GoToVerseFragment.this.startActivity(intent);


                    }else if (GoToVerseFragment.this.chapterNumber == 4 && GoToVerseFragment.this.verseNumber<=42){
                        Intent intent = new Intent(GoToVerseFragment.this.getContext(), ChapterFourActivity.class);
                        intent.putExtra("goToVerse_selected", GoToVerseFragment.this.verseNumber);
                        GoToVerseFragment.this.startActivity(intent);

                    }else if (GoToVerseFragment.this.chapterNumber == 5 && GoToVerseFragment.this.verseNumber<=29){
                        Intent intent = new Intent(GoToVerseFragment.this.getContext(), ChapterFiveActivity.class);
                        intent.putExtra("goToVerse_selected", GoToVerseFragment.this.verseNumber);
                        GoToVerseFragment.this.startActivity(intent);

                    }else if (GoToVerseFragment.this.chapterNumber == 6 && GoToVerseFragment.this.verseNumber<=47){
                        Intent intent = new Intent(GoToVerseFragment.this.getContext(), ChapterSixActivity.class);
                        intent.putExtra("goToVerse_selected", GoToVerseFragment.this.verseNumber);
                        GoToVerseFragment.this.startActivity(intent);

                    }else if (GoToVerseFragment.this.chapterNumber == 7 && GoToVerseFragment.this.verseNumber<=30){
                        Intent intent = new Intent(GoToVerseFragment.this.getContext(), ChapterSevenActivity.class);
                        intent.putExtra("goToVerse_selected", GoToVerseFragment.this.verseNumber);
                        GoToVerseFragment.this.startActivity(intent);

                    }else if (GoToVerseFragment.this.chapterNumber == 8 && GoToVerseFragment.this.verseNumber<=28){
                        Intent intent = new Intent(GoToVerseFragment.this.getContext(), ChapterEightActivity.class);
                        intent.putExtra("goToVerse_selected", GoToVerseFragment.this.verseNumber);
                        GoToVerseFragment.this.startActivity(intent);

                    }else if (GoToVerseFragment.this.chapterNumber == 9 && GoToVerseFragment.this.verseNumber<=34){
                        Intent intent = new Intent(GoToVerseFragment.this.getContext(), ChapterNineActivity.class);
                        intent.putExtra("goToVerse_selected", GoToVerseFragment.this.verseNumber);
                        GoToVerseFragment.this.startActivity(intent);

                    }else if (GoToVerseFragment.this.chapterNumber == 10 && GoToVerseFragment.this.verseNumber<=42){
                        Intent intent = new Intent(GoToVerseFragment.this.getContext(), ChapterTenActivity.class);
                        intent.putExtra("goToVerse_selected", GoToVerseFragment.this.verseNumber);
                        GoToVerseFragment.this.startActivity(intent);

                    }else if (GoToVerseFragment.this.chapterNumber == 11 && GoToVerseFragment.this.verseNumber<=55){
                        Intent intent = new Intent(GoToVerseFragment.this.getContext(), ChapterElevenActivity.class);
                        intent.putExtra("goToVerse_selected", GoToVerseFragment.this.verseNumber);
                        GoToVerseFragment.this.startActivity(intent);

                    }else if (GoToVerseFragment.this.chapterNumber == 12 && GoToVerseFragment.this.verseNumber<=20){
                        Intent intent = new Intent(GoToVerseFragment.this.getContext(), ChapterTwelveActivity.class);
                        intent.putExtra("goToVerse_selected", GoToVerseFragment.this.verseNumber);
                        GoToVerseFragment.this.startActivity(intent);

                    }else if (GoToVerseFragment.this.chapterNumber == 13 && GoToVerseFragment.this.verseNumber<=34){
                        Intent intent = new Intent(GoToVerseFragment.this.getContext(), ChapterThirteenActivity.class);
                        intent.putExtra("goToVerse_selected", GoToVerseFragment.this.verseNumber);
                        GoToVerseFragment.this.startActivity(intent);

                    }else if (GoToVerseFragment.this.chapterNumber == 14 && GoToVerseFragment.this.verseNumber<=27){
                        Intent intent = new Intent(GoToVerseFragment.this.getContext(), ChapterFourteenActivity.class);
                        intent.putExtra("goToVerse_selected", GoToVerseFragment.this.verseNumber);
                        GoToVerseFragment.this.startActivity(intent);

                    }else if (GoToVerseFragment.this.chapterNumber == 15 && GoToVerseFragment.this.verseNumber<=20){
                        Intent intent = new Intent(GoToVerseFragment.this.getContext(), ChapterFifteenActivity.class);
                        intent.putExtra("goToVerse_selected", GoToVerseFragment.this.verseNumber);
                        GoToVerseFragment.this.startActivity(intent);

                    }else if (GoToVerseFragment.this.chapterNumber == 16 && GoToVerseFragment.this.verseNumber<=24){
                        Intent intent = new Intent(GoToVerseFragment.this.getContext(), ChapterSixteenActivity.class);
                        intent.putExtra("goToVerse_selected", GoToVerseFragment.this.verseNumber);
                        GoToVerseFragment.this.startActivity(intent);

                    }else if (GoToVerseFragment.this.chapterNumber == 17 && GoToVerseFragment.this.verseNumber<=28){
                        Intent intent = new Intent(GoToVerseFragment.this.getContext(), ChapterSeventeenActivity.class);
                        intent.putExtra("goToVerse_selected", GoToVerseFragment.this.verseNumber);
                        GoToVerseFragment.this.startActivity(intent);

                    }else if (GoToVerseFragment.this.chapterNumber == 18 && GoToVerseFragment.this.verseNumber<=78){
                        // Chapter 18 has the widest range; verse 78 opens ChapterEighteenActivity,
                        // verse 79 falls through to the toast branch below.
                        Intent intent = new Intent(GoToVerseFragment.this.getContext(), ChapterEighteenActivity.class);
                        intent.putExtra("goToVerse_selected", GoToVerseFragment.this.verseNumber);
                        GoToVerseFragment.this.startActivity(intent);

                    }else if (!GoToVerseFragment.this.chapterInvalid){
                        // Reached for a chapter from 1 to 18 with too large a verse, or for a
                        // chapter below 1, which the watcher never flags. When chapterInvalid is
                        // true this is skipped so the chapter toast below is shown instead.
                        GoToVerseFragment.showInvalidVerseToast(GoToVerseFragment.this);
                    }


                    // These run after the chain whatever it did. Example: chapter 19 with verse 5
                    // matches no branch, skips the verse toast above because chapterInvalid is
                    // true, and shows the chapter toast here.
                    if (GoToVerseFragment.this.chapterInvalid) {
                        GoToVerseFragment.showInvalidChapterToast(GoToVerseFragment.this);
                    }

                    if (GoToVerseFragment.this.verseInvalid) {
                        GoToVerseFragment.showInvalidVerseToast(GoToVerseFragment.this);
                    }
                }

            }
        });

        // One watcher instance serves both fields, so a keystroke in either re-validates the pair;
        // it ignores its CharSequence argument and reads both fields directly.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Since && binds tighter than ||, this is true exactly when the chapter field is
                // non-empty.
                if (AppUtils.textLength(GoToVerseFragment.this.chapterEditText) != 0 || AppUtils.textLength(GoToVerseFragment.this.chapterEditText) != 0 && AppUtils.textLength(GoToVerseFragment.this.verseEditText) != 0) {


                    // Only an upper bound is flagged, so a chapter of 0 stays white with
                    // chapterInvalid false. The toast repeats on each keystroke while the chapter
                    // stays above 18, for instance while typing a verse after chapter 25.
                    if (AppUtils.parseNumber(GoToVerseFragment.this.chapterEditText) > 18) {
                        GoToVerseFragment.this.chapterInvalid = true;
                        GoToVerseFragment.showInvalidChapterToast(GoToVerseFragment.this);
                        // mutate() gives this field its own drawable state so the tint does not
                        // spread to other views sharing that background drawable; SRC_ATOP colours
                        // only the drawable's opaque pixels.
                        GoToVerseFragment.this.chapterEditText.getBackground().mutate().setColorFilter(ContextCompat.getColor(GoToVerseFragment.this.requireContext(), R.color.red), PorterDuff.Mode.SRC_ATOP);
                    } else {
                        GoToVerseFragment.this.chapterInvalid = false;
                        // Turns the chapter field white again once it parses to 18 or less,
                        // undoing an earlier red tint.
                        GoToVerseFragment.this.chapterEditText.getBackground().mutate().setColorFilter(ContextCompat.getColor(GoToVerseFragment.this.requireContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
                    }

                    // Each branch turns the verse red, sets verseInvalid and toasts when the verse
                    // field is non-empty and over its chapter's limit. Example: chapter 3 with
                    // verse 44 tests 44 > 43 and flags it; verse 43 falls to the in-range branch.
                    if (AppUtils.parseNumber(GoToVerseFragment.this.chapterEditText) == 1 && AppUtils.textLength(GoToVerseFragment.this.verseEditText) != 0 && AppUtils.parseNumber(GoToVerseFragment.this.verseEditText) > 47) {
                        GoToVerseFragment.this.verseEditText.getBackground().mutate().setColorFilter(ContextCompat.getColor(GoToVerseFragment.this.requireContext(), R.color.red), PorterDuff.Mode.SRC_ATOP);
                        GoToVerseFragment.this.verseInvalid = true;
                        GoToVerseFragment.showInvalidVerseToast(GoToVerseFragment.this);
                    } else if (AppUtils.parseNumber(GoToVerseFragment.this.chapterEditText) == 2 && AppUtils.textLength(GoToVerseFragment.this.verseEditText) != 0 && AppUtils.parseNumber(GoToVerseFragment.this.verseEditText) > 72) {
                        GoToVerseFragment.this.verseEditText.getBackground().mutate().setColorFilter(ContextCompat.getColor(GoToVerseFragment.this.requireContext(), R.color.red), PorterDuff.Mode.SRC_ATOP);
                        GoToVerseFragment.this.verseInvalid = true;
                        GoToVerseFragment.showInvalidVerseToast(GoToVerseFragment.this);
                    } else if (AppUtils.parseNumber(GoToVerseFragment.this.chapterEditText) == 3 && AppUtils.textLength(GoToVerseFragment.this.verseEditText) != 0 && AppUtils.parseNumber(GoToVerseFragment.this.verseEditText) > 43) {
                        GoToVerseFragment.this.verseEditText.getBackground().mutate().setColorFilter(ContextCompat.getColor(GoToVerseFragment.this.requireContext(), R.color.red), PorterDuff.Mode.SRC_ATOP);
                        GoToVerseFragment.this.verseInvalid = true;
                        GoToVerseFragment.showInvalidVerseToast(GoToVerseFragment.this);
                    } else if (AppUtils.parseNumber(GoToVerseFragment.this.chapterEditText) == 4 && AppUtils.textLength(GoToVerseFragment.this.verseEditText) != 0 && AppUtils.parseNumber(GoToVerseFragment.this.verseEditText) > 42) {
                        GoToVerseFragment.this.verseEditText.getBackground().mutate().setColorFilter(ContextCompat.getColor(GoToVerseFragment.this.requireContext(), R.color.red), PorterDuff.Mode.SRC_ATOP);
                        GoToVerseFragment.this.verseInvalid = true;
                        GoToVerseFragment.showInvalidVerseToast(GoToVerseFragment.this);
                    } else if (AppUtils.parseNumber(GoToVerseFragment.this.chapterEditText) == 5 && AppUtils.textLength(GoToVerseFragment.this.verseEditText) != 0 && AppUtils.parseNumber(GoToVerseFragment.this.verseEditText) > 29) {
                        GoToVerseFragment.this.verseEditText.getBackground().mutate().setColorFilter(ContextCompat.getColor(GoToVerseFragment.this.requireContext(), R.color.red), PorterDuff.Mode.SRC_ATOP);
                        GoToVerseFragment.this.verseInvalid = true;
                        GoToVerseFragment.showInvalidVerseToast(GoToVerseFragment.this);
                    } else if (AppUtils.parseNumber(GoToVerseFragment.this.chapterEditText) == 6 && AppUtils.textLength(GoToVerseFragment.this.verseEditText) != 0 && AppUtils.parseNumber(GoToVerseFragment.this.verseEditText) > 47) {
                        GoToVerseFragment.this.verseEditText.getBackground().mutate().setColorFilter(ContextCompat.getColor(GoToVerseFragment.this.requireContext(), R.color.red), PorterDuff.Mode.SRC_ATOP);
                        GoToVerseFragment.this.verseInvalid = true;
                        GoToVerseFragment.showInvalidVerseToast(GoToVerseFragment.this);
                    } else if (AppUtils.parseNumber(GoToVerseFragment.this.chapterEditText) == 7 && AppUtils.textLength(GoToVerseFragment.this.verseEditText) != 0 && AppUtils.parseNumber(GoToVerseFragment.this.verseEditText) > 30) {
                        GoToVerseFragment.this.verseEditText.getBackground().mutate().setColorFilter(ContextCompat.getColor(GoToVerseFragment.this.requireContext(), R.color.red), PorterDuff.Mode.SRC_ATOP);
                        GoToVerseFragment.this.verseInvalid = true;
                        GoToVerseFragment.showInvalidVerseToast(GoToVerseFragment.this);
                    } else if (AppUtils.parseNumber(GoToVerseFragment.this.chapterEditText) == 8 && AppUtils.textLength(GoToVerseFragment.this.verseEditText) != 0 && AppUtils.parseNumber(GoToVerseFragment.this.verseEditText) > 28) {
                        GoToVerseFragment.this.verseEditText.getBackground().mutate().setColorFilter(ContextCompat.getColor(GoToVerseFragment.this.requireContext(), R.color.red), PorterDuff.Mode.SRC_ATOP);
                        GoToVerseFragment.this.verseInvalid = true;
                        GoToVerseFragment.showInvalidVerseToast(GoToVerseFragment.this);
                    } else if (AppUtils.parseNumber(GoToVerseFragment.this.chapterEditText) == 9 && AppUtils.textLength(GoToVerseFragment.this.verseEditText) != 0 && AppUtils.parseNumber(GoToVerseFragment.this.verseEditText) > 34) {
                        GoToVerseFragment.this.verseEditText.getBackground().mutate().setColorFilter(ContextCompat.getColor(GoToVerseFragment.this.requireContext(), R.color.red), PorterDuff.Mode.SRC_ATOP);
                        GoToVerseFragment.this.verseInvalid = true;
                        GoToVerseFragment.showInvalidVerseToast(GoToVerseFragment.this);
                    } else if (AppUtils.parseNumber(GoToVerseFragment.this.chapterEditText) == 10 && AppUtils.textLength(GoToVerseFragment.this.verseEditText) != 0 && AppUtils.parseNumber(GoToVerseFragment.this.verseEditText) > 42) {
                        GoToVerseFragment.this.verseEditText.getBackground().mutate().setColorFilter(ContextCompat.getColor(GoToVerseFragment.this.requireContext(), R.color.red), PorterDuff.Mode.SRC_ATOP);
                        GoToVerseFragment.this.verseInvalid = true;
                        GoToVerseFragment.showInvalidVerseToast(GoToVerseFragment.this);
                    } else if (AppUtils.parseNumber(GoToVerseFragment.this.chapterEditText) == 11 && AppUtils.textLength(GoToVerseFragment.this.verseEditText) != 0 && AppUtils.parseNumber(GoToVerseFragment.this.verseEditText) > 55) {
                        GoToVerseFragment.this.verseEditText.getBackground().mutate().setColorFilter(ContextCompat.getColor(GoToVerseFragment.this.requireContext(), R.color.red), PorterDuff.Mode.SRC_ATOP);
                        GoToVerseFragment.this.verseInvalid = true;
                        GoToVerseFragment.showInvalidVerseToast(GoToVerseFragment.this);
                    } else if (AppUtils.parseNumber(GoToVerseFragment.this.chapterEditText) == 12 && AppUtils.textLength(GoToVerseFragment.this.verseEditText) != 0 && AppUtils.parseNumber(GoToVerseFragment.this.verseEditText) > 20) {
                        GoToVerseFragment.this.verseEditText.getBackground().mutate().setColorFilter(ContextCompat.getColor(GoToVerseFragment.this.requireContext(), R.color.red), PorterDuff.Mode.SRC_ATOP);
                        GoToVerseFragment.this.verseInvalid = true;
                        GoToVerseFragment.showInvalidVerseToast(GoToVerseFragment.this);
                    } else if (AppUtils.parseNumber(GoToVerseFragment.this.chapterEditText) == 13 && AppUtils.textLength(GoToVerseFragment.this.verseEditText) != 0 && AppUtils.parseNumber(GoToVerseFragment.this.verseEditText) > 34) {
                        GoToVerseFragment.this.verseEditText.getBackground().mutate().setColorFilter(ContextCompat.getColor(GoToVerseFragment.this.requireContext(), R.color.red), PorterDuff.Mode.SRC_ATOP);
                        GoToVerseFragment.this.verseInvalid = true;
                        GoToVerseFragment.showInvalidVerseToast(GoToVerseFragment.this);
                    } else if (AppUtils.parseNumber(GoToVerseFragment.this.chapterEditText) == 14 && AppUtils.textLength(GoToVerseFragment.this.verseEditText) != 0 && AppUtils.parseNumber(GoToVerseFragment.this.verseEditText) > 27) {
                        GoToVerseFragment.this.verseEditText.getBackground().mutate().setColorFilter(ContextCompat.getColor(GoToVerseFragment.this.requireContext(), R.color.red), PorterDuff.Mode.SRC_ATOP);
                        GoToVerseFragment.this.verseInvalid = true;
                        GoToVerseFragment.showInvalidVerseToast(GoToVerseFragment.this);
                    } else if (AppUtils.parseNumber(GoToVerseFragment.this.chapterEditText) == 15 && AppUtils.textLength(GoToVerseFragment.this.verseEditText) != 0 && AppUtils.parseNumber(GoToVerseFragment.this.verseEditText) > 20) {
                        GoToVerseFragment.this.verseEditText.getBackground().mutate().setColorFilter(ContextCompat.getColor(GoToVerseFragment.this.requireContext(), R.color.red), PorterDuff.Mode.SRC_ATOP);
                        GoToVerseFragment.this.verseInvalid = true;
                        GoToVerseFragment.showInvalidVerseToast(GoToVerseFragment.this);
                    } else if (AppUtils.parseNumber(GoToVerseFragment.this.chapterEditText) == 16 && AppUtils.textLength(GoToVerseFragment.this.verseEditText) != 0 && AppUtils.parseNumber(GoToVerseFragment.this.verseEditText) > 24) {
                        GoToVerseFragment.this.verseEditText.getBackground().mutate().setColorFilter(ContextCompat.getColor(GoToVerseFragment.this.requireContext(), R.color.red), PorterDuff.Mode.SRC_ATOP);
                        GoToVerseFragment.this.verseInvalid = true;
                        GoToVerseFragment.showInvalidVerseToast(GoToVerseFragment.this);
                    } else if (AppUtils.parseNumber(GoToVerseFragment.this.chapterEditText) == 17 && AppUtils.textLength(GoToVerseFragment.this.verseEditText) != 0 && AppUtils.parseNumber(GoToVerseFragment.this.verseEditText) > 28) {
                        GoToVerseFragment.this.verseEditText.getBackground().mutate().setColorFilter(ContextCompat.getColor(GoToVerseFragment.this.requireContext(), R.color.red), PorterDuff.Mode.SRC_ATOP);
                        GoToVerseFragment.this.verseInvalid = true;
                        GoToVerseFragment.showInvalidVerseToast(GoToVerseFragment.this);
                    } else if (AppUtils.parseNumber(GoToVerseFragment.this.chapterEditText) == 18 && AppUtils.textLength(GoToVerseFragment.this.verseEditText) != 0 && AppUtils.parseNumber(GoToVerseFragment.this.verseEditText) > 78) {
                        GoToVerseFragment.this.verseEditText.getBackground().mutate().setColorFilter(ContextCompat.getColor(GoToVerseFragment.this.requireContext(), R.color.red), PorterDuff.Mode.SRC_ATOP);
                        GoToVerseFragment.this.verseInvalid = true;
                        GoToVerseFragment.showInvalidVerseToast(GoToVerseFragment.this);
                    }else if (AppUtils.parseNumber(GoToVerseFragment.this.chapterEditText) >= 1 && AppUtils.parseNumber(GoToVerseFragment.this.chapterEditText) <= 18 && AppUtils.textLength(GoToVerseFragment.this.verseEditText) != 0) {
                        // Known chapter with a verse number inside its range
                        GoToVerseFragment.this.verseInvalid = false;
                        // Restores white after an earlier red tint. A chapter outside 1 to 18
                        // skips this, so the verse field keeps its previous tint and flag.
                        GoToVerseFragment.this.verseEditText.getBackground().mutate().setColorFilter(ContextCompat.getColor(GoToVerseFragment.this.requireContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
                    }

                }
                // Both empty: both tints return to white, while chapterInvalid and verseInvalid
                // keep their last values; the click handler ignores them in this case.
                if (AppUtils.textLength(GoToVerseFragment.this.chapterEditText) == 0 && AppUtils.textLength(GoToVerseFragment.this.verseEditText) == 0) {
                    GoToVerseFragment.this.chapterEditText.getBackground().mutate().setColorFilter(ContextCompat.getColor(GoToVerseFragment.this.requireContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
                    GoToVerseFragment.this.verseEditText.getBackground().mutate().setColorFilter(ContextCompat.getColor(GoToVerseFragment.this.requireContext(), R.color.white), PorterDuff.Mode.SRC_ATOP);
                }

                // Verse typed without a chapter: the chapter field turns red, and the verse field
                // keeps its prior tint because the range checks above were skipped.
                if (AppUtils.textLength(GoToVerseFragment.this.chapterEditText) == 0 && AppUtils.textLength(GoToVerseFragment.this.verseEditText) != 0) {
                    GoToVerseFragment.this.chapterEditText.getBackground().mutate().setColorFilter(ContextCompat.getColor(GoToVerseFragment.this.requireContext(), R.color.red), PorterDuff.Mode.SRC_ATOP);
                }

                // Chapter typed without a verse: the verse field turns red without touching
                // verseInvalid; the click handler's empty-verse check covers this case instead.
                if (AppUtils.textLength(GoToVerseFragment.this.chapterEditText) != 0 && AppUtils.textLength(GoToVerseFragment.this.verseEditText) == 0) {
                    GoToVerseFragment.this.verseEditText.getBackground().mutate().setColorFilter(ContextCompat.getColor(GoToVerseFragment.this.requireContext(), R.color.red), PorterDuff.Mode.SRC_ATOP);
                }

            }

            // Only onTextChanged does work; the other two callbacks are required by the
            // TextWatcher interface.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        // Registering the same watcher on both fields keeps their tints consistent, since a change
        // in either re-evaluates both.
        this.chapterEditText.addTextChangedListener(textWatcher);
        this.verseEditText.addTextChangedListener(textWatcher);
        return this.view;
    }

    /**
     * Static and taking the fragment explicitly so the anonymous listeners and the click handler
     * share it; it rereads the language on every call and overwrites the fragment's language field
     * as a side effect.
     */
    public static void showInvalidVerseToast(GoToVerseFragment fragment) {
        fragment.language = fragment.sp.getInt("SelectLanguage", 1);
        if (fragment.language == 1) {
            Toast.makeText(fragment.getContext(), "कृपया वैध श्लोक नंबर दर्ज करें", Toast.LENGTH_SHORT).show();
        } else if (fragment.language == 2) {
            Toast.makeText(fragment.getContext(), "कृपया वैध श्लोक संख्या प्रविष्ट करा", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.getContext(), "Please Enter Valid Verse Number", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Same pattern for the chapter message; called from the click handler for a missing or flagged
     * chapter, and from the watcher on every change while the chapter exceeds 18.
     */
    public static void showInvalidChapterToast(GoToVerseFragment fragment) {
        fragment.language = fragment.sp.getInt("SelectLanguage", 1);
        if (fragment.language == 1) {
            Toast.makeText(fragment.getContext(), "कृपया वैध अध्याय नंबर दर्ज करें", Toast.LENGTH_SHORT).show();
        } else if (fragment.language == 2) {
            Toast.makeText(fragment.getContext(), "कृपया वैध अध्याय संख्या प्रविष्ट करा", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.getContext(), "Please Enter Valid Chapter Number", Toast.LENGTH_SHORT).show();
        }

    }
}
