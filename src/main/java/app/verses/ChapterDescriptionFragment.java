/*
 * Builds a full-screen, scrollable page that shows one chapter description, with the text and
 * background chosen from saved preferences. Everything happens in onCreateView. The layout is
 * inflated, and the SharedPreferences file is read for the language, background and night-mode
 * keys. The background drawable is set from those values, and one of three fixed description texts
 * is shown according to the language value. No arguments or saved state are read, so the output
 * depends only on those preferences.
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

public class ChapterDescriptionFragment extends Fragment
{
    /**
     * Root of the inflated layout, kept in a field and returned from onCreateView.
     */
    public View view;
    /**
     * TextView that holds the chapter text, made to scroll on its own so long descriptions stay
     * readable.
     */
    public TextView textView;

    /**
     * Lint warning for literal text in setText is suppressed because the descriptions are
     * hard-coded strings.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState)
    {
        // Passing false means the container is used only for layout params, and the fragment
        // system attaches the returned view itself.
        view = layoutInflater.inflate(R.layout.fullscreen_textview_fragment, viewGroup, false);
        textView = view.findViewById(R.id.fullScreenTextView);
        // getContext() is non-null while onCreateView runs for an attached fragment, which this
        // read depends on.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // An unsaved language value defaults to 1, so the first text is shown before any choice is
        // stored.
        int selectedLanguage = sharedPreferences.getInt("SelectLanguage", 1);
        ConstraintLayout layout = view.findViewById(R.id.fullScreenLayout);
        // An unsaved background value defaults to 1, which maps to back_1 below.
        int index = sharedPreferences.getInt("Background", 1);
        boolean isNightModeEnable = sharedPreferences.getBoolean("IsNightMode", false);
        // Night mode wins over the stored index, so back_5 is used whatever Background holds.
        // Otherwise 1, 2 and 3 map to back_1 through back_3, and any other value falls to back_4.
        // For example, night mode off with index 3 gives back_3, and index 0 or 7 gives back_4.
        layout.setBackgroundResource(isNightModeEnable ? R.drawable.back_5 : index == 1 ? R.drawable.back_1 : index == 2 ? R.drawable.back_2 : index == 3 ? R.drawable.back_3 : R.drawable.back_4);
        // ScrollingMovementMethod lets the TextView scroll its own content, since the layout gives
        // it no ScrollView.
        textView.setMovementMethod(new ScrollingMovementMethod());
        // A value of 1 picks the first Devanagari text and 2 the second. Any other value, such as
        // 0 or 5, falls through to the English text. Each text is two paragraphs separated by a
        // blank line.
        textView.setText(selectedLanguage == 1 ? "इस अध्याय में, श्री कृष्ण ने मनुष्यों के बीच दो प्रकार के संबंधों का वर्णन किया है- संत और आसुरी। संत का स्वभाव शास्त्रों के निर्देशों का पालन करते हुए विकसित होता है और आध्यात्मिक साधना द्वारा मन को शुद्ध करता है। यह दैवी संपति (ईश्वरीय गुणों) को बढ़ाने की ओर ले जाता है, अंत में ईश्वर-प्राप्ति में परिणत होता है। इसके विपरीत, आसुरी प्रकृति भी है जो जुनून और अज्ञानता के तरीकों से जुड़ने और भौतिक विचारों को अपनाने से विकसित होती है। यह एक व्यक्ति के व्यक्तित्व में अशिष्ट लक्षण पैदा करता है, और अंततः आत्मा को नरकीय प्रकार के अस्तित्व में फेंक देता है।\n" +
                "\n" +
                "अध्याय एक दिव्य प्रकृति के साथ संपन्न लोगों के संत गुणों का वर्णन करके शुरू होता है। इसके बाद यह उन आसुरी गुणों का वर्णन करता है, जिन्हें स्पष्ट रूप से दूर किया जाना चाहिए क्योंकि वे आत्मा को अज्ञानता और जीवन और मृत्यु के संसार में आगे खींचते हैं। श्रीकृष्ण ने अध्याय का समापन यह कह कर किया कि क्या करना चाहिए और क्या नहीं करना चाहिए, यह निर्धारित करने में शास्त्रों को हमारा अधिकार होना चाहिए। हमें इन शास्त्रार्थों को समझना चाहिए और फिर उसी के अनुसार इस संसार में अपने कार्यों को करना चाहिए।"
                : selectedLanguage == 2 ? "या अध्यायात श्री कृष्णाने मानवांमध्ये दोन प्रकारचे संबंधांचे वर्णन केले आहे - संत आणि राक्षसी. धर्मग्रंथांच्या सूचनांचे पालन करून संताचे स्वरूप विकसित होते आणि आध्यात्मिक अभ्यासाद्वारे मन शुद्ध होते. यामुळे दैवी संपत्ती (दैवी गुण) वाढते आणि शेवटी देवाची प्राप्ती होते. याउलट, आसुरी स्वभाव देखील आहे जो उत्कटतेने आणि अज्ञानाने गुंतून आणि भौतिक कल्पनांचा अवलंब करुन विकसित होतो. हे एखाद्या व्यक्तीच्या व्यक्तिमत्त्वात असभ्य स्वरूपाचे कारण बनवते आणि अखेरीस आत्म्याला एका अप्रत्यक्ष प्रकाराच्या अस्तित्वामध्ये टाकते.\n" +
                "\n" +
                "पहिला अध्याय दैवी निसर्गाने संपन्न असलेल्या लोकांच्या पवित्र गुणांचे वर्णन करून प्रारंभ होतो. नंतर राक्षसी गुणांचे वर्णन करते जे स्पष्टपणे मात करणे आवश्यक आहे कारण ते आत्म्यास अज्ञानाकडे आणि जीवन आणि मृत्यूच्या जगाकडे ढकलतात. श्रीकृष्णाने असे बोलून या अध्यायची सांगता केली की काय केले पाहिजे आणि काय करू नये हे ठरवण्यास शास्त्रवचनांचा आपला अधिकार असावा. आपण ही शास्त्रवचना समजून घेतली पाहिजे आणि मग त्यानुसार या जगात आपली कर्मे केली पाहिजेत."
                : "In this chapter, Shree Krishna describes the two kinds of natures amongst human beings—the saintly and the demoniac. The saintly nature develops by following the instructions of the scriptures, cultivating the mode of goodness, and purifying the mind through spiritual practices. It leads to the enhancement of daivī sampatti (godly qualities), eventually culminating in God-realization. In contrast, there is also the demoniac nature that develops from associating with the modes of passion and ignorance, and embracing materialistic views. It breeds unwholesome traits in one’s personality, and eventually throws the soul into hellish kinds of existence.\n" +
                "\n" +
                "The chapter begins by describing the saintly virtues of those endowed with a divine nature. It then goes on to describe the demoniac qualities that must be scrupulously shunned because they drag the soul further into ignorance and the samsara of life and death. Shree Krishna concludes the chapter by saying that the scriptures should be our authority in determining what should be done and what should not be done. We must understand these scriptural injunctions and then perform our actions in this world accordingly.");
        // The view is returned with text and background already set, so nothing is left to finish
        // in later lifecycle calls.
        return view;
    }
}
