/*
 * Shows one fixed chapter summary in a full-screen text view that scrolls, with its language and
 * background taken from values in shared preferences. When the fragment builds its view, it
 * inflates the layout and reads the language, background and night-mode settings. It then picks a
 * background drawable and sets one of three hard-coded texts. Nothing is kept between creations.
 * Each call to onCreateView reads the preferences again and replaces both public view fields, so
 * settings must be saved before the view is built to show up.
 */
package app.verses;

import android.annotation.SuppressLint;
import android.content.Context;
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

/**
 * Takes no arguments and saves no instance state, so a view rebuilt after a configuration change
 * looks only at the current preferences.
 */
public class ChapterTextFragment extends Fragment {

    /**
     * Both fields are null until onCreateView runs and are replaced on each later call.
     */
    public View rootView;
    public TextView chapterText;

    /**
     * The lint warning about passing literal strings to setText is suppressed because all three
     * texts below are written inline rather than loaded from string resources.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false for attachToRoot lets container supply only layout parameters; the
        // Fragment framework adds the returned view to the hierarchy itself.
        rootView = inflater.inflate(R.layout.fullscreen_textview_fragment, container, false);
        chapterText = rootView.findViewById(R.id.fullScreenTextView);
        // Uses the app's private preferences file, which the language, background and night-mode
        // settings are read from; getContext() is called here, so this only works while the
        // fragment is attached.
        SharedPreferences myPreferences = getContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // A missing key gives 1, so with no saved choice the first branch below is taken and the
        // Hindi text is shown.
        int languageSelection = myPreferences.getInt("SelectLanguage", 1);
        ConstraintLayout mainLayout = rootView.findViewById(R.id.fullScreenLayout);
        // Defaults to 1, so an unset background gives back_1 unless night mode is on.
        int backgroundChosen = myPreferences.getInt("Background", 1);
        // Night mode defaults to off, so a fresh install uses the chosen background.
        boolean isNightMode = myPreferences.getBoolean("IsNightMode", false);
        // Night mode overrides the background choice entirely: with IsNightMode true, back_5 is
        // used whatever Background holds.
        if (isNightMode) {
            mainLayout.setBackgroundResource(R.drawable.back_5);
        } else {
            // Only 1, 2 and 3 map to their own drawable; any other stored value, such as 0 or 5,
            // falls through to back_4.
            if (backgroundChosen == 1)
                mainLayout.setBackgroundResource(R.drawable.back_1);
            else if (backgroundChosen == 2)
                mainLayout.setBackgroundResource(R.drawable.back_2);
            else if (backgroundChosen == 3)
                mainLayout.setBackgroundResource(R.drawable.back_3);
            else
                mainLayout.setBackgroundResource(R.drawable.back_4);
        }
        // The movement method lets the TextView itself scroll the long text by touch, since
        // setText alone would clip it at the view's bounds.
        chapterText.setMovementMethod(new ScrollingMovementMethod());

        // 1 = Hindi, 2 = Marathi, anything else = English
        if (languageSelection == 1)
            chapterText.setText("यह छोटा सा अध्याय अन्य सभी प्रकार की साधनाओं के प्रति प्रेमपूर्ण " +
                    "भक्ति के मार्ग की श्रेष्ठता पर जोर देता है। इसकी शुरुआत अर्जुन द्वारा श्रीकृष्ण से पूछने से होती है," +
                    " जिसे वे योग में अधिक परिपूर्ण मानते हैं - जो भगवान के व्यक्तिगत रूप के लिए समर्पित हैं " +
                    "या जो निराकार ब्रह्म की पूजा करते हैं। श्री कृष्ण ने उत्तर देते हुए कहा कि दोनों ही मार्ग " +
                    "ईश्वर-प्राप्ति की ओर ले जाते हैं। हालाँकि, वह अपने व्यक्तिगत रूप के भक्तों को सर्वश्रेष्ठ योगी मानते हैं। " +
                    "वह बताते हैं कि ईश्वर के अवैयक्तिक रूप से अव्यवस्थित होने पर ध्यान देना कष्टों से भरा है और सन्निहित प्राणियों " +
                    "के लिए अत्यधिक कठिन है। इस प्रकार श्री कृष्ण अर्जुन से अपनी बुद्धि को उसके समक्ष आत्मसमर्पण करने के लिए कहते हैं, " +
                    "और अपने मन की अनन्य प्रेम भक्ति उन अकेले पार स्थापित करने के लिए कहते हैं।\n\n" +
                    "हालाँकि, ऐसा प्यार अक्सर संघर्षरत आत्मा में नहीं होता है। तो श्री कृष्ण अन्य विकल्प देते हैं, और कहते हैं कि यदि अर्जुन " +
                    "तुरंत भगवान में मन के पूर्ण अवशोषण के चरण तक नहीं पहुंच सकता है, तो उसे निरंतर अभ्यास द्वारा पूर्णता के उस चरण " +
                    "तक पहुंचने का प्रयास करना चाहिए। भक्ति एक रहस्यमय उपहार नहीं है और नियमित प्रयास से की जा सकती है। यदि अर्जुन " +
                    "इतना भी नहीं कर सकता, तो उसे अभी भी हार नहीं माननी चाहिए; बल्कि उसे श्री कृष्ण की भक्ति में कर्म करना चाहिए। " +
                    "यदि यह भी संभव नहीं है, तो उसे केवल अपने कार्यों के फल का त्याग करना चाहिए और स्वयं में स्थित होना चाहिए। " +
                    "अध्याय के शेष श्लोक भगवान के भक्तों के अद्भुत गुणों का वर्णन करते हैं जो उन्हें बहुत प्रिय हैं।");
        else if (languageSelection == 2)
            chapterText.setText("हा छोटासा अध्याय साधनेच्या इतर सर्व प्रकारांवर प्रेमळ भक्ती करण्याच्या मार्गाच्या श्रेष्ठतेवर जोर देतो. त्याची सुरुवात अर्जुनाने श्रीकृष्णाला विचारून केली की ते योगामध्ये कोणाला अधिक परिपूर्ण मानतात - जे देवाच्या वैयक्तिक स्वरूपाचे भक्त आहे किंवा निराकार ब्रह्मदेवतेची उपासना करतो. श्री कृष्णाने उत्तर दिले की दोन्ही मार्गांनी भगवंताची प्राप्ती होते. तथापि, तो आपल्या वैयक्तिक स्वरूपाच्या भक्तांना सर्वोत्तम योगी मानतो. ते म्हणाले की, भगवंताच्या अव्यवस्थित अवस्थेचे चिंतन करणे हे दु: खाने भरलेले आहे आणि मनुष्यालाअत्यंत कठीण आहे. अशा प्रकारे कृष्ण अर्जुनाला आपली बुद्धी त्यांच्याकडे समर्पित करायला सांगतात आणि आपल्या मनाची अनन्य भक्ती स्वतः वर स्थापित करायला सांगतात.\n\nतथापि, असे प्रेम सहसा संघर्ष करणार्\u200dया आत्म्यात होत नाही. म्हणून श्रीकृष्ण इतर पर्याय देतात आणि म्हणतात की जर अर्जुन भगवंतामध्ये पूर्ण मनाने आत्म्याने आत्मविश्वासाच्या अवस्थेपर्यंत पोहोचू शकत नसेल तर त्याने सतत अभ्यासाने परिपूर्णतेच्या त्या अवस्थेपर्यंत पोहोचण्याचा प्रयत्न केला पाहिजे. भक्ती ही रहस्यमय भेट नाही आणि नियमित प्रयत्नांसह केली जाऊ शकते. जर अर्जुन हे करू शकत नसेल तर त्याने अजूनही हार मानू नये; त्यापेक्षा श्रीकृष्णाची भक्ती करुन त्याने कर्म केले पाहिजे. जर हे देखील शक्य नसेल तर त्याने आपल्या कर्माच्या फळाचा त्याग करावा आणि स्वतःमध्येच स्थित व्हावे. या अध्यायातील उर्वरित श्लोकांमध्ये त्यांना प्रिय असलेल्या देवाच्या भक्तांच्या गुणांचे वर्णन केले आहे.");
        else
            chapterText.setText("This small chapter stresses on the super-excellence of the path of loving devotion over " +
                    "all other types of spiritual practices.  It begins with Arjun asking Shree Krishna whom He " +
                    "considers more perfect in Yog\u2014those who are devoted to the personal form of God or those " +
                    "who worship the formless Brahman.  Shree Krishna responds by declaring that both paths lead to " +
                    "God-realization.  However, He regards the devotees of His personal form as the best yogis.  He " +
                    "explains that meditation on the impersonal unmanifest aspect of God is full of tribulations " +
                    "and is exceedingly difficult for embodied beings.  But devotees of the personal form, with " +
                    "their consciousness merged in Him and all their actions dedicated to Him, are swiftly " +
                    "delivered from the cycle of life and death.  Shree Krishna thus asks Arjun to surrender his " +
                    "intellect to Him, and fix his mind in exclusive loving devotion on Him alone. \n\n"
                    + "However, such love is often not forthcoming in the struggling soul.  So Shree Krishna gives " +
                    "other options, and says that if Arjun cannot immediately reach the stage of complete absorption " +
                    "of the mind in God, he should strive to reach that stage of perfection by constant practice.  " +
                    "Devotion is not a mysterious gift and can be cultivated by regular effort.  " +
                    "If Arjun cannot do even this much, he should still not admit defeat; rather he should work in devotion for " +
                    "the pleasure of Shree Krishna.  If this is also not possible, then he should merely renounce the " +
                    "fruits of his works and be situated in the self.  He then explains that higher than mechanical " +
                    "practice is the cultivation of knowledge; higher than the cultivation of knowledge is " +
                    "meditation; and higher than meditation is the renunciation of " +
                    "fruits of actions, which immediately leads to great peace.  " +
                    "The remaining verses of the chapter describe " +
                    "the wonderful qualities of God\u2019s loving devotees who are very dear to Him.");
        // Returns the same view stored in rootView, so the field and the fragment's displayed view
        // stay the same object until the next onCreateView call.
        return rootView;
    }
}
