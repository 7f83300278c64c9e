/*
 * Shows a fixed two-paragraph chapter summary in a full-screen scrolling text view, picking its
 * language and background from saved shared preferences. onCreateView inflates the layout, reads
 * three preference values, sets the layout background, enables scrolling and then sets one of
 * three hardcoded texts. No arguments or saved instance state are used, so the content depends
 * only on the preferences read when the view is created.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.zalrovik.bhagavadgita.R;
import android.content.Context;

/**
 * The view is rebuilt from preferences each time onCreateView runs, so a changed setting shows up
 * once the fragment's view is recreated.
 */
public class ChapterTextFragment2 extends Fragment {
    /**
     * Assigned in onCreateView and returned from it, so it stays null until the fragment first
     * creates its view.
     */
    public View rootView;
    /**
     * Found inside rootView during onCreateView, so it must not be used before the view is
     * created.
     */
    public TextView textView;
    
    @Override
    @SuppressLint({"SetTextI18n"})
    public View onCreateView(LayoutInflater inflater, ViewGroup layoutContainer, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself; passing the container still lets the root's layout parameters be
        // resolved.
        rootView = inflater.inflate(R.layout.fullscreen_textview_fragment, layoutContainer, false);
        textView = rootView.findViewById(R.id.fullScreenTextView);

        // Values are only picked up if they are stored under this file name and these exact keys;
        // otherwise each getter below returns its default.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);
        // Defaults to 1, so the Hindi text is shown when no language has been saved.
        int getLanguageFromPref = sharedPreferences.getInt("SelectLanguage",1);
        // Defaults to 1, which selects back_1 when nothing is saved and night mode is off.
        int getBackgroundFromPref = sharedPreferences.getInt("Background",1);
        boolean isNightModeOn = sharedPreferences.getBoolean("IsNightMode",false);

        ConstraintLayout constraintLayout = rootView.findViewById(R.id.fullScreenLayout);

        // Night mode is checked first and overrides the chosen background, e.g. Background 2 with
        // IsNightMode true still gives back_5.
        if(isNightModeOn){
            constraintLayout.setBackgroundResource(R.drawable.back_5);
        }
        else if (getBackgroundFromPref == 1) {
            constraintLayout.setBackgroundResource(R.drawable.back_1);
        }
        else if (getBackgroundFromPref == 2) {
            constraintLayout.setBackgroundResource(R.drawable.back_2);
        }
        else if (getBackgroundFromPref == 3) {
            constraintLayout.setBackgroundResource(R.drawable.back_3);
        }
        else {
            // Any value other than 1, 2 or 3, such as 0 or 7, falls through to back_4.
            constraintLayout.setBackgroundResource(R.drawable.back_4);
        }

        // Without a movement method a plain TextView does not scroll, and a long summary would be
        // cut off at the bottom of the screen.
        textView.setMovementMethod(new ScrollingMovementMethod());

        // The texts are literals rather than string resources, so any wording change for a
        // language must be made here; the blank line from the two newlines separates the two
        // paragraphs.
        String hindiTranslation = "यह अध्याय कर्म-संन्यास (कर्मों का त्याग) के मार्ग की तुलना कर्म-योग (भक्ति में काम) के मार्ग से करता है। श्री कृष्ण बताते हैं कि दोनों एक ही लक्ष्य की ओर ले जाते हैं, और हम दोनों में से किसी एक को चुन सकते हैं। हालाँकि, कर्मों का त्याग पूरी तरह से तब तक नहीं किया जा सकता जब तक कि मन पर्याप्त रूप से शुद्ध न हो, और भक्ति में कर्म करने से मन की शुद्धि होती है। इसलिए, मानव जाति के लिए कर्म-योग उपयुक्त विकल्प है। कर्म योगी अपने सांसारिक कर्तव्यों को शुद्ध बुद्धि के साथ करते हैं, अपने कार्यों के फल के प्रति लगाव को त्यागते हैं और उन्हें भगवान को समर्पित करते हैं। इस प्रकार, वे पाप से अप्रभावित रहते हैं, जिस प्रकार एक कमल का पत्ता पानी से अछूता रहता है जिस पर वह तैरता है। ज्ञान के प्रकाश के साथ, वे महसूस करते हैं कि शरीर नौ द्वारों के एक शहर की तरह है, जिसके भीतर आत्मा निवास करती है। इस प्रकार, वे न तो खुद को कर्ता मानते हैं और न ही अपने कार्यों का आनंद लेते हैं। वे दृष्टि की समानता से संपन्न हैं और एक ब्राह्मण, एक गाय, एक हाथी, एक कुत्ते और एक कुत्ते-भक्षक को समान रूप से देखते हैं। इस तरह के वास्तव में सीखे लोग भगवान के निर्दोष गुणों को विकसित करते हैं और पूर्ण सत्य में स्थित रहते हैं। सांसारिक लोग इन्द्रिय वस्तुओं से उत्पन्न होने वाले सुखों को फिर से प्राप्त करने का प्रयास करते हैं, बिना इस बात का एहसास किए कि वे वास्तव में दुख का स्रोत हैं। लेकिन कर्म योगी उनमें प्रसन्न नहीं होते; इसके बजाय वे ईश्वर को आनंदित करते हैं।\n" +
                "\n" +
                "अध्याय फिर त्याग के मार्ग का वर्णन करता है। कर्म संन्यासी अपनी इंद्रियों, मन और बुद्धि को नियंत्रित करने के लिए कठिन तपस्या करते हैं। वे बाहरी भोग के सभी विचारों को बंद कर देते हैं और इच्छा, भय और क्रोध से मुक्त हो जाते हैं। फिर, भगवान की भक्ति के साथ अपनी तपस्या का उपभोग करते हुए, वे शांति का पालन करते हैं।";
        String marathiTranslation = "हा अध्याय कर्म-संन्यास (कर्मांचा त्याग) च्या मार्गाची कर्म-योगाच्या मार्गाशी (भक्तीतील कृती) तुलना करतो. श्री कृष्ण समजावून सांगतात की दोघेही एकाच ध्येयाकडे नेतात आणि आपण त्यापैकी एक निवडू शकतो. तथापि, मन पुरेसे शुद्ध होईपर्यंत कर्म पूर्णपणे सोडले जाऊ शकत नाही, आणि भक्तीने कर्म केल्यास मनाची शुध्दी होते. म्हणून मानवजातीसाठी कर्मयोग हा योग्य पर्याय आहे. कर्मयोगी शुद्ध बुद्धीने आपले सांसारिक कर्तव्य पार पाडतात, त्यांच्या कृतीच्या फळांवरील त्यांचे आकर्षण सोडून परमेश्वराला समर्पित करतात. अशा प्रकारे, ते पापामुळे अप्रभावित राहतात, जसे कमळांचे पान पाण्यापासून अस्पृश्य राहते ज्यावर तो तरंगतो. ज्ञानाच्या प्रकाशाने त्यांना याची जाणीव होते की शरीर हे नऊ दरवाजे असलेल्या शहरासारखे आहे, ज्यामध्ये आत्मा वास करतो. अशा प्रकारे ते स्वत: ला कर्ता मानत नाहीत किंवा त्यांच्या कृतींचा आनंद घेत नाहीत. दृष्टिकोनाच्या समानतामुळे त्यांना ब्राह्मण, गाय, हत्ती, कुत्रा आणि कुत्रा खाणारे सारखे दिसतात. असे खरोखर शिकलेले लोक देवाचे निर्दोष गुण विकसित करतात आणि पूर्ण सत्यात स्थित असतात. सांसारिक लोक संवेदनाक्षम गोष्टींमुळे उद्भवणारे सुख पुन्हा मिळविण्याचा प्रयत्न करतात, हे त्यांना कळलेच नाही की ते खरोखरच दुःखाचे मूळ आहेत. परंतु कर्मयोग्यांना त्यांच्यात आनंद होत नाही; त्याऐवजी ते देवाला आनंदित करतात.\n" +
                "\n" +
                "अध्याय नंतर संन्यास मार्गाचे वर्णन करते. कर्म संन्यासी इंद्रिय, मन आणि बुद्धी नियंत्रित करण्यासाठी अवघड तपस्या करतात. ते बाह्य भोगाबद्दलचे सर्व विचार थांबवितात आणि इच्छा, भीती आणि क्रोधापासून मुक्त होतात. मग, भगवंताच्या भक्तीने तपस्या करून ते शांततेचे अनुसरण करतात.";

        String englishTranslation = "This chapter compares the path of karm sanyās (renunciation of actions) with the path of karm-yog (work in devotion).  Shree Krishna explains that both lead to the same goal, and we can choose either of them.  However, renunciation of actions cannot be done perfectly until the mind is sufficiently pure, and the purification of the mind is achieved by work in devotion.  Hence, karm-yog is the appropriate option for the majority of humankind. Karm yogis do their worldly duties with purified intellect, abandoning attachment to the fruits of their works, and dedicating them to God.  Thus, they remain unaffected by sin, just as a lotus leaf remains untouched by the water on which it floats.  With the light of knowledge, they realize the body to be like a city of nine gates within which the soul resides.  Thus, they neither consider themselves as the doers nor the enjoyers of their actions.  They are endowed with equality of vision and see a Brahmin, a cow, an elephant, a dog, and a dog-eater equally.  Such truly learned people develop the flawless qualities of God and become seated in the Absolute Truth.  Worldly people strive to relish the pleasures that arise from the sense objects, without realizing that they are verily the source of misery.  But the karm yogis do not delight in them; instead they relish the bliss of God within. \n" +
                "\n" +
                "The chapter then goes on to describe the path of renunciation.  The karm sanyāsīs perform austerities to control their senses, mind, and intellect.  They shut out all thoughts of external enjoyment and become free from desire, fear, and anger.  Then, consummating their austerities with devotion to God, they attain abiding peace.";

        // The mapping is 1 to Hindi, 2 to Marathi, and every other value, e.g. 3 or a stray 0, to
        // English.
        if ( getLanguageFromPref == 1 ) {
            textView.setText(hindiTranslation);
        }
        else if ( getLanguageFromPref == 2 ) {
            textView.setText(marathiTranslation);
        }
        else {
            textView.setText(englishTranslation);
        }
        // Returning the inflated root hands it to the fragment as its view.
        return rootView;
    }
}
