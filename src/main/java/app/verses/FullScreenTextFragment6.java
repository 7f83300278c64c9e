/*
 * Builds a full-screen, scrollable text page that shows one fixed introduction passage in the
 * reader's chosen language, over a background picked from saved settings. All the work happens in
 * onCreateView. It inflates the layout and reads three values from private SharedPreferences: the
 * language, the wallpaper number and the night-mode flag. It sets the background drawable from the
 * last two, then picks one of three hard-coded passages and puts it in the text view. Nothing is
 * cached, so each time the view is recreated the current saved settings are read again.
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
 * Fragment whose whole content is decided when its view is created; it reads no arguments and
 * keeps no state apart from the two view references below.
 */
public class FullScreenTextFragment6 extends Fragment
{
    /**
     * Text view holding the passage; null until onCreateView has run, and after that it refers to
     * the view from the latest inflation.
     */
    public TextView fullScreenTextView;
    /**
     * Root of the inflated layout, and also the value handed back to the fragment system.
     */
    public View rootView;

    /**
     * The lint check on setText with literal text is silenced because the passages here are string
     * literals rather than string resources.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        rootView= inflater.inflate(R.layout.fullscreen_textview_fragment,container,false);
        fullScreenTextView = rootView.findViewById(R.id.fullScreenTextView);

        // Saved settings only take effect if they were written to this same preferences file name
        // under the same keys.
        SharedPreferences prefs = getContext()
                .getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // The default of 1 means a user with no saved choice gets the first branch below, the
        // Hindi passage.
        int selectLanguage = prefs.getInt("SelectLanguage", 1);
        ConstraintLayout fullScreenLayout = rootView.findViewById(R.id.fullScreenLayout);
        // Wallpaper number; it defaults to 1, which maps to back_1.
        int background_wallpaper = prefs.getInt("Background", 1);

        // When this flag is true, it overrides the wallpaper number.
        boolean isNightModeOn = prefs.getBoolean("IsNightMode", false);

        // Night mode always gives back_5. Otherwise 1, 2 and 3 map to back_1, back_2 and back_3,
        // and any other number falls through to back_4; for example, Background 7 or 0 with night
        // mode off yields back_4.
        fullScreenLayout.setBackgroundResource(isNightModeOn?R.drawable.back_5:
                background_wallpaper == 1?R.drawable.back_1:
                background_wallpaper == 2?R.drawable.back_2:
                background_wallpaper == 3?R.drawable.back_3:
                R.drawable.back_4);

        // Lets the text view scroll its own content by touch, so a passage longer than the screen
        // can still be read in full.
        fullScreenTextView.setMovementMethod(new ScrollingMovementMethod());
        // Every branch below overwrites this, so the empty string is never shown.
        String introduction = "";
        // Language 1 selects the Hindi passage and 2 the Marathi one; any other value, including 0
        // or an unknown number, falls back to English.
        if(selectLanguage == 1)
            introduction =
            "इस अध्याय में, श्री कृष्ण ने कर्म योग और कर्म संन्यास का तुलनात्मक मूल्यांकन अध्याय पांच से जारी रखा है। जब हम भक्ति में कर्म करते हैं, तो यह मन को शुद्ध करता है और हमारे आध्यात्मिक बोध को गहरा करता है। फिर जब मन शांत हो जाता है, तो ध्यान उन्नति का प्राथमिक साधन बन जाता है। ध्यान के माध्यम से, योगी अपने मन को जीतने का प्रयास करते हैं, जबकि अप्रशिक्षित मन सबसे खराब दुश्मन है, प्रशिक्षित दिमाग सबसे अच्छा दोस्त है। श्रीकृष्ण ने अर्जुन को चेतावनी दी कि व्यक्ति गंभीर तपस्या में संलग्न होकर आध्यात्मिक पथ पर सफलता प्राप्त नहीं कर सकता है, और इसलिए उसे भोजन, कर्म, मनोरंजन और नींद में संयमी होना चाहिए। फिर वह भगवान के साथ मन को एकजुट करने के लिए साधना की व्याख्या करते है। जिस प्रकार पवन रहित स्थान में दीपक नहीं टिमटिमाता, उसी प्रकार साधक को मन को ध्यान में स्थिर रखना चाहिए। मन को नियंत्रित करना वास्तव में मुश्किल है, लेकिन अभ्यास द्वारा, इसे नियंत्रित किया जा सकता है। इसलिए, जहां भी यह भटकता है, व्यक्ति को इसे वापस लाना चाहिए और इसे लगातार भगवान पर केंद्रित करना चाहिए। जब मन शुद्ध हो जाता है, तो यह श्रेष्ठता में स्थापित हो जाता है। समाधि नामक उस हर्षित अवस्था में, एक व्यक्ति असीम दिव्य आनंद का अनुभव करता है।\n" +
            "\n" +
            "तब अर्जुन ने श्री कृष्ण से मनुष्य के भाग्य के बारे में प्रश्न किया जो मार्ग पर शुरू होता है, लेकिन एक अस्थिर मन के कारण लक्ष्य तक पहुंचने में असमर्थ है। भगवान हमेशा हमारे पिछले जन्मों में संचित आध्यात्मिक गुणों का लेखा-जोखा रखते हैं और भविष्य के जन्मों में उस ज्ञान को पुनः प्राप्त करते हैं, ताकि हम उस यात्रा को जारी रख सकें जहाँ से हम रवाना हुए थे। कई पिछले जन्मों की अर्जित खूबियों के साथ, योगी अपने वर्तमान जीवन में भी भगवान तक पहुंचने में सक्षम हैं। अध्याय निष्कर्ष के साथ समाप्त होता है कि योगी (जो भगवान के साथ एकजुट होने का प्रयास करता है) तपस्विनी (तपस्वी), ज्ञानी (सीखने का व्यक्ति) और कर्मि (कर्मवादी साधक) से श्रेष्ठ है। और सभी योगियों में, जो भक्ति में संलग्न है (भगवान के प्रति प्रेमपूर्ण समर्पण) सभी में सर्वोच्च है।";
        else if(selectLanguage == 2)
            introduction =
            "या अध्यायात, श्री कृष्णा अध्याय पाच पासून कर्मयोग आणि कर्म संन्यास यांचे तुलनात्मक मूल्यांकन चालू ठेवतात. जेव्हा आपण भक्तीने कर्म करतो, तेव्हा ते मनाला शुद्ध करते आणि आपली आध्यात्मिक समज वाढवते. मग जेव्हा मन शांत होते, ध्यान हे प्रगतीचे प्राथमिक साधन बनते. ध्यानधारणा करून योगी त्यांची मने जिंकण्याचा प्रयत्न करतात, तर अप्रशिक्षित मन सर्वात वाईट शत्रू असते तर प्रशिक्षित मन सर्वात चांगले मित्र असते. श्रीकृष्णाने अर्जुनाला इशारा दिला की एखादी व्यक्ती कठोर तपश्चर्ये करून आध्यात्मिक मार्गावर यश मिळवू शकत नाही आणि म्हणूनच त्याने अन्न, कर्म, करमणूक आणि झोपेत संयमी असले पाहिजे. मग ते भगवंताशी एकरूप होण्यासाठी साधना समजावतात. ज्याप्रमाणे वारा नसलेल्या ठिकाणी दिवा चकचकीत होत नाही त्याचप्रमाणे एखाद्या साधकाने मनाला ध्यानात स्थिर केले पाहिजे. मनावर नियंत्रण ठेवणे खरोखर अवघड आहे, परंतु सरावाने हे नियंत्रित केले जाऊ शकते. म्हणूनच, जेव्हा जेव्हा मन भटकते तेव्हा त्या व्यक्तीने ते परत आणले पाहिजे आणि सतत ते देवावर केंद्रित केले पाहिजे. जेव्हा मन शुद्ध होते, तेव्हा ते श्रेष्ठतेने स्थापित होते. समाधी नावाच्या या आनंदमय अवस्थेत, एखाद्या व्यक्तीस अनंत दिव्य आनंद होतो.\n\n" +
            "मग अर्जुन श्रीकृष्णाकडे मनुष्याच्या भवितव्याबद्दल विचारतो जो वाटेवर सुरु होतो, परंतु अस्थिर मनामुळे ध्येय गाठू शकत नाही.  देव आपल्या मागील जीवनात साचलेल्या आध्यात्मिक गुणांचा लेखाजोखा ठेवतो आणि भविष्यातील जीवनात ते ज्ञान परत मिळवितो, जेणेकरून आपण जिथून निघालो तेथून प्रवास चालू ठेवू शकतो. पूर्वीच्या जीवनातील गुण आत्मसात केल्यामुळे योगी सध्याच्या आयुष्यात सुद्धा देवापर्यंत पोहोचू शकतात. हा अध्याय असा निष्कर्ष काढतो की योगी (जो भगवंताशी एकरूप होण्याचा प्रयत्न करतो) तपस्विनी (तपस्वी), ज्ञानी (शिक्षण घेणारी व्यक्ती) आणि कर्मी (कर्म साधक) यांच्यापेक्षा श्रेष्ठ आहे. आणि सर्व योगींपैकी, जो भक्ती (भगवंताची भक्ती) मध्ये गुंततो तो सर्वांमध्ये श्रेष्ठ आहे.";
        else
            introduction =
            "In this chapter, Shree Krishna continues the comparative evaluation of karm yog (practicing spirituality while continuing the worldly duties) and karm sanyās (practicing spirituality in the renounced order) from chapter five and recommends the former. When we perform work in devotion, it purifies the mind and deepens our spiritual realization. Then when the mind becomes tranquil, meditation becomes the primary means of elevation. Through meditation, yogis strive to conquer their mind, for while the untrained mind is the worst enemy, the trained mind is the best friend. Shree Krishna cautions Arjun that one cannot attain success on the spiritual path by engaging in severe austerities, and hence one must be temperate in eating, work, recreation, and sleep. He then explains the sādhanā for uniting the mind with God. Just as a lamp in a windless place does not flicker, likewise the sādhak must hold the mind steady in meditation. The mind is indeed difficult to restrain, but by practice and detachment, it can be controlled. So, wherever it wanders, one should bring it back and continually focus it upon God. When the mind gets purified, it becomes established in transcendence. In that joyous state called samādhi, one experiences boundless divine bliss.\n" +
            "\n" +
            "Arjun then questions Shree Krishna about the fate of the aspirant who begins on the path, but is unable to reach the goal due to an unsteady mind. Shree Krishna reassures him that one who strives for God-realization is never overcome by evil. God always keeps account of our spiritual merits accumulated in previous lives and reawakens that wisdom in future births, so that we may continue the journey from where we had left off. With the accrued merits of many past lives, yogis are able to reach God in their present life itself. The chapter concludes with a declaration that the yogi (one who strives to unite with God) is superior to the tapasvī (ascetic), the jñānī (person of learning), and the karmī (ritualistic performer). And amongst all yogis, one who engages in bhakti (loving devotion to God) is the highest of all.";

        // The passage is set only here, so changing the language setting later has no effect until
        // the view is created again.
        fullScreenTextView.setText(introduction);

        // The returned view becomes the fragment's view, and the fields above keep referring to
        // it.
        return rootView;
    }
}
