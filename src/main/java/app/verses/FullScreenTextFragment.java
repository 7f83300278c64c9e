/*
 * Builds a full-screen, scrolling page that shows an introduction to the Bhagavad Gita, styled
 * from stored user settings. When the view is created, it reads shared preferences for the
 * language and display settings. It picks a background drawable from the night-mode flag or the
 * stored background choice, then fills the text view with one of three fixed passages chosen by
 * the language number. Nothing is written back to the preferences, so the page only reflects
 * settings saved elsewhere, and it reads them again each time its view is rebuilt.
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
 * Fragment whose state lives in public fields assigned during onCreateView; they hold null until
 * the view has been created.
 */
public class FullScreenTextFragment extends Fragment {

    /**
     * Root of the inflated layout, handed back to the fragment system as this fragment's view.
     */
    public View rootView;
    /**
     * Text view that receives the introduction passage and scrolls it.
     */
    public TextView textView;
    /**
     * Layout whose background drawable is swapped according to night mode or the saved background
     * number.
     */
    public ConstraintLayout backgroundLayout;
    /**
     * Preferences store holding the language, night-mode and background keys read below.
     */
    public SharedPreferences preferences;

    // Inflates the layout, applies the chosen background and shows the introduction text in the selected language
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing false keeps the inflater from attaching the view to the container, because the
        // fragment manager adds the returned view itself; attaching it here as well would give the
        // view a parent before the framework adds it.
        rootView = inflater.inflate(R.layout.fullscreen_textview_fragment,container,false);
        textView = rootView.findViewById(R.id.fullScreenTextView);
        backgroundLayout = rootView.findViewById(R.id.fullScreenLayout);
        // requireContext throws if the fragment is not attached to a context; MODE_PRIVATE limits
        // the preferences file to this app.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Defaults to 1, so when no language has been saved, the Hindi passage is shown.
        int language = preferences.getInt("SelectLanguage" ,1);

        // Night mode takes priority over the saved background; when it is true, the stored
        // background number is never read.
        boolean mode = preferences.getBoolean("IsNightMode",false);
        if(mode)
        {
            // The drawable used for night mode, applied whatever background number is stored.
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
        }
        else {
            preferences = requireContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
            // Defaults to 1, giving back_1 when no background has been saved.
            int background = preferences.getInt("Background", 1);

            // Values 1 to 3 map to the drawable of the same number; every other value, such as 0,
            // 4 or 7, falls through to back_4, so an out-of-range setting still gets a background.
            if (background == 1) {
                backgroundLayout.setBackgroundResource(R.drawable.back_1);
            } else if (background == 2) {
                backgroundLayout.setBackgroundResource(R.drawable.back_2);
            } else if (background == 3) {
                backgroundLayout.setBackgroundResource(R.drawable.back_3);
            } else {
                backgroundLayout.setBackgroundResource(R.drawable.back_4);
            }
        }

        // Lets the text view scroll its own content by touch, so the long passages can be read in
        // full without a surrounding scroll container.
        textView.setMovementMethod(new ScrollingMovementMethod());

        // Language 1 selects the Hindi passage, 2 the Marathi one, and any other number, for
        // example 3 or 0, falls through to English, so one of the three passages is always set.
        if(language == 1)
        {
            // Paragraphs are separated by a pair of newline characters; the SetTextI18n lint
            // warning is suppressed because these literals are set directly rather than taken from
            // string resources.
            textView.setText("ओम नमो भगवते वासुदेवाय\n\nभगवान कृष्ण की जय, विश्व शिक्षक, जिन्होंने युद्ध के मैदान के बीच में अर्जुन को भगवद गीता की अमर शिक्षा दी। जब अर्जुन आत्म संदेह से त्रस्त हो गया और युद्ध के उद्देश्य और परिणाम के रूप में तात्त्विक हो गया, भगवान कृष्ण ने इसे अपने कर्तव्य के रूप में जाना, जिससे गीता का उदय हुआ। गीता का उपदेश व्यावहारिक हैं। उन्हें किसी के जीवन में सभी परिस्थितियों में लागू किया जा सकता है।\n\nसामान्यतः, श्रीमद भगवद गीता को धर्म विज्ञान के एक उत्कृष्ट अध्ययन के रूप में जाना जाता है।  श्रीमद भगवद गीता आलसी के लिए प्रेरणा है, भयभीत के लिए साहस हैं, आशाहीन के लिए आशा हैं, और मरने वाले के लिए नया जीवन हैं।\n\nश्रीमद भगवद गीता हिन्दुओं के पवित्रतम ग्रन्थों में से एक है। महाभारत के अनुसार कुरुक्षेत्र युद्ध में भगवान श्री कृष्ण ने गीता का सन्देश अर्जुन को सुनाया था। यह महाभारत के भीष्मपर्व के अन्तर्गत दिया गया एक उपनिषद् है। \n\nश्रीमद भगवद गीता  की पृष्ठभूमि महाभारत का युद्ध है। जिस प्रकार एक सामान्य मनुष्य अपने जीवन की समस्याओं में उलझकर किंकर्तव्यविमूढ़ हो जाता है और जीवन की समस्यायों से लड़ने की बजाय उससे भागने का मन बना लेता है उसी प्रकार अर्जुन जो महाभारत के महानायक थे, अपने सामने आने वाली समस्याओं से भयभीत होकर जीवन और क्षत्रिय धर्म से निराश हो गए थे, अर्जुन की तरह ही हम सभी कभी-कभी अनिश्चय की स्थिति में या तो हताश हो जाते हैं और या फिर अपनी समस्याओं से विचलित होकर भाग खड़े होते हैं।\n\nश्रीमद भगवद गीता  वर्तमान में धर्म से ज्यादा जीवन के प्रति अपने दार्शनिक दृष्टिकोण को लेकर भारत में ही नहीं विदेशों में भी लोगों का ध्यान अपनी और आकर्षित कर रही है। निष्काम कर्म का गीता का संदेश प्रबंधन गुरुओं को भी लुभा रहा है। विश्व के सभी धर्मों की सबसे प्रसिद्ध पुस्तकों में शामिल है। \n\nआर्यों के वेदों और उपनिषदों के आवश्यक और आंतरिक उद्देश्य को सीधे समझाया गया है, और विभिन्न गैर-आर्य सिद्धांतों का सार भी पाया जा सकता है। श्रीमद भगवद गीता हमें शास्त्र सम्मत क्रियाओं के निस्वार्थ निष्पादन के माध्यम से आत्मज्ञान सिखाती है।\n\nयह मेरी सच्ची आशा है कि यह ऐप कई लोगों को पसंद आएगी और इसे बड़ी संख्या में लोग पढ़ेंगे और अपार लाभ प्राप्त करेंगे।\n\nभगवान कृष्ण का आशीर्वाद सभी पर हो।");
        }
        else if (language==2)
        {
            textView.setText("ओम नमो भगवते वासुदेवाय\n\nभगवान कृष्णाची जय, विश्वगुरू, ज्यांनी अर्जुनाला रणांगणाच्या मध्यभागी भगवद्गीतेची अमर शिकवण दिली. जेव्हा अर्जुनाला आत्म संदेहाने ग्रासले होते आणि युद्धाचे उद्दीष्ट आणि परिणाम पाहून तात्विक झाला, तेव्हा भगवान श्रीकृष्णाने हे आपले कर्तव्य म्हणून ओळखले ज्यामुळे गीतेचा उदय झाला. गीतेचे उपदेश व्यावहारिक आहेत. एखाद्याच्या आयुष्यातील सर्व परिस्थितींमध्ये ते लागू केले जाऊ शकतात.\n\nसामान्यत: श्रीमद् भगवद्गीतेला धर्म विज्ञानाचा उत्कृष्ट अभ्यास म्हणून ओळखले जाते. श्रीमद् भगवद्गीता आळशी लोकांसाठी प्रेरणा आहे, भयभीत झालेल्यांसाठी धैर्य आहे आणि हताश्यांसाठी आशा आहे.\n\nश्रीमद् भगवद्गीता हा हिंदूंचा पवित्र ग्रंथ आहे. महाभारतानुसार भगवान कृष्णाने कुरुक्षेत्र युद्धामध्ये भगवान श्रीकृष्णांनी गीतेचा संदेश अर्जुनाला सांगितला. महाभारताच्या भीष्म पर्वा अंतर्गत दिलेला हा एक उपनिषद आहे.\n\nश्रीमद् भगवद्गीतेची पार्श्वभूमी म्हणजे महाभारताचे युद्ध. ज्याप्रमाणे एखादा सामान्य माणूस त्याच्या आयुष्यातील समस्यांमुळे गोंधळात पडतो आणि लढाईऐवजी जीवनाच्या समस्यांपासून पळून जाण्याचा विचार करतो, त्याचप्रमाणे, महाभारताचा महान नायक अर्जुन आपल्यासमोरील समस्यांमुळे घाबरून गेला आणि जीवन व क्षत्रिय धर्मामुळे निराश झाला,\nअर्जुनाप्रमाणेच आपण सर्वजण कधीकधी निराश होतो किंवा आपल्या समस्यांमुळे विचलित होतो आणि अनिश्चिततेच्या स्थितीत पळून जातो.\n\nश्रीमद् भगवद्गीता सध्या धर्मापेक्षा जीवनाकडे तात्विक दृष्टिकोन बाळगून केवळ भारतातीलच नव्हे तर परदेशातील लोकांचे लक्ष वेधून घेत आहे. निश्काम कर्माचा गीतेचा संदेश   गुरुंना देखील आकर्षित करतात. जगातील सर्व धर्मातील सर्वात प्रसिद्ध पुस्तकांमध्ये गीतेचा समावेश आहे.\n\nआर्यांच्या वेद व उपनिषदांचे आवश्यक व अंतर्गत उद्दीष्ट थेट वर्णन गीतेत केले आहे आणि आर्य-नसलेल्या अनेक तत्वांचे सारदेखील गीतेत सापडतात. श्रीमद् भगवद गीता शास्त्रीय क्रियांच्या निःस्वार्थ अंमलबजावणीद्वारे आपल्याला आत्मज्ञान शिकवते.\n\nमाझी आशा आहे की हे अॅप बऱ्याच लोकांना आवडेल आणि मोठ्या संख्येने लोक ते वाचतील.\n\nभगवान श्रीकृष्णांचा आशीर्वाद सर्वांवर असो.");
        }
        else
        {
            textView.setText("Om Namo Bhagavate Vasudevaya\n\nGlory to Lord Krishna, the World Teacher, who gave the immortal teachings of the Bhagavad Gita to Arjuna in the middle of a battlefield. When Arjuna was plagued by self doubt and became philosophical as to the purpose and consequences of war, Lord Krishna felt it as his duty and opportune time to talk sense to him. Thereby emerged Gita and that is for everybody who may care to read.\n\nThe Shrimad Bhagavad Gita is a “Song Celestial” in seven hundred verses. The teachings are practical. They can be applied in all circumstances in one’s life.\n\nGenerally, Srimad Bhagavad Gita is known as an excellent study of the science of religion. The language of Gita is simple and sweet; its mood is grave, extensive and radical; its thought is succinct, lucid and impartial; and its logic is sound and natural.Srimad Bhagavad Gita is activation for the lazy, courage for the fearful, hope for the hopeless, and new life for the dying. Srimad Bhagavad Gita unifies and sustains all ranks, whether revolutionary, occultist, optimist, renunciationist, liberationist, or full-fledged theist. From the atheist of grossly crude vision to the most elevated saint, the essential conceptions of all classes of philosopher are illustrated with clear and powerful logic. The devotees of the Lord (bhagavad-bhaktas) and persons on the paths of action, knowledge and yoga (karmis, jnanis and yogis) will each find the essence of their paths dealt with in a comprehensive and illuminating manner.\n\nThe essential and inner purport of the Vedas and Upanisads of the Aryans is directly explained, and the essence of various non-Aryan doctrines can also be found. Srimad Bhagavad Gita teaches us enlightenment through the selfless execution of scripturally ordained actions. \n\nIt is my sincere hope that this app has a wide circulation and that a large number of people will read and derive immense benefit.\n\nMay the choicest blessings of Lord Krishna ever be upon all.");
        }
        // The same root view whose background and text were configured above, now ready for the
        // fragment manager to attach.
        return rootView;
    }



}
