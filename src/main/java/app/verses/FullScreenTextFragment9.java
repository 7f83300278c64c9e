/*
 * Builds a single full-screen page with a scrollable text summary whose language and background
 * follow values read from the app's "com.example.bhagavadgita" shared preferences. All the work
 * happens in onCreateView: it inflates the layout, reads the language, night-mode and background
 * keys, and picks a background drawable from them. It then sets one of three hard-coded summary
 * texts and returns the view. No state outlives the call except the two public view fields, which
 * are assigned there.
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
 * One full-screen page showing a fixed chapter summary, styled from the shared
 * "com.example.bhagavadgita" preferences for language, night mode and background.
 */
public class FullScreenTextFragment9 extends Fragment {
    /**
     * Set only inside onCreateView, so it stays null until the fragment's view has been created
     * and still points at the old view after that view is destroyed.
     */
    public TextView textView;
    /**
     * Holds the same view that onCreateView returns; like textView, it is null before the first
     * onCreateView call.
     */
    public View rootView;

    /**
     * Silences the lint warning that setText receives string literals instead of string resources,
     * which is exactly what the three branches below do.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself; attaching here would give the view a parent twice.
        rootView = inflater.inflate(R.layout.fullscreen_textview_fragment, container, false);
        // Must run after inflation, since the lookup searches the freshly inflated rootView
        // hierarchy.
        textView = rootView.findViewById(R.id.fullScreenTextView);

        // Uses the same preference file name and private mode as the rest of the app, so settings
        // saved elsewhere are read back here.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // Defaults to 1 when no language was ever stored, so a fresh install gets the first branch
        // below (the Devanagari Hindi text).
        int language = sharedPreferences.getInt("SelectLanguage", 1);
        // Defaults to false, so without a stored flag the day backgrounds are used.
        boolean isNightMode = sharedPreferences.getBoolean("IsNightMode", false);
        ConstraintLayout pagerBackground = rootView.findViewById(R.id.fullScreenLayout);
        // Stored background choice, defaulting to 1, which maps to back_1 when night mode is off.
        int num = sharedPreferences.getInt("Background", 1);
        // Night mode takes priority: when it is true the stored background number is read but
        // ignored, and back_5 is always shown.
        if (isNightMode) {
            pagerBackground.setBackgroundResource(R.drawable.back_5);
        } else {
            // Only the values 1, 2 and 3 get their own drawable.
            if (num == 1) {
                pagerBackground.setBackgroundResource(R.drawable.back_1);
            } else if (num == 2) {
                pagerBackground.setBackgroundResource(R.drawable.back_2);
            } else if (num == 3) {
                pagerBackground.setBackgroundResource(R.drawable.back_3);
            } else {
                // Catch-all for every other stored number, so 4, 0, a negative value or any value
                // above 4 all show back_4.
                pagerBackground.setBackgroundResource(R.drawable.back_4);
            }
        }

        // Lets the TextView scroll its own content by touch or keys when the summary is taller
        // than the view, instead of cutting it off.
        textView.setMovementMethod(new ScrollingMovementMethod());
        // 1 selects the Hindi text, 2 the Marathi text, and any other stored value, including an
        // unexpected one like 7, falls through to the English text.
        if (language == 1) {
            textView.setText("अध्याय चार में, श्री कृष्ण अर्जुन के विश्वास को मजबूत करते हैं, क्योंकि वह अपनी मूल उत्पत्ति का खुलासा करके उन्हें ज्ञान प्रदान करते है। वह बताते हैं कि यह कैसे एक शाश्वत विज्ञान है जो उन्होंने शुरुआत में सूर्य देव को सिखाया था, और संत राजाओं के लिए इसे एक सतत परंपरा में पारित किया गया था। वह अब अर्जुन को योग के सर्वोच्च विज्ञान का खुलासा कर रहे हैं, जो प्रिय मित्र और भक्त हैं। अर्जुन पूछते हैं कि वर्तमान में मौजूद श्रीकृष्ण सूर्य देव को यह विज्ञान कैसे सिखा सकते थे। इसके जवाब में, श्रीकृष्ण ने अपने अवतरण के दिव्य रहस्य का खुलासा किया। वह बताते हैं कि यद्यपि ईश्वर अजन्मा और सनातन है, फिर भी अपनी योगमाया शक्ति के द्वारा वह पृथ्वी पर धर्म (धार्मिकता का मार्ग) स्थापित करने के लिए उतरते है। जो लोग इस रहस्य को जानते हैं वे बड़े विश्वास के साथ उनकी भक्ति में संलग्न हैं, और उन्हें प्राप्त करने पर, इस दुनिया में फिर से जन्म नहीं लेते हैं।\n\nअध्याय फिर कर्म की प्रकृति की व्याख्या करता है, और तीन सिद्धांतों-कर्म, विकर्म और अकर्म पर चर्चा करते है। वे बताते है की कैसे कर्म योगी सभी कर्म करके भी निष्काम कर्म की स्थिती मे रहते है। इस ज्ञान के साथ, प्राचीन ऋषियों ने सफलता और असफलता, खुशी और संकट से प्रभावित हुए बिना, केवल भगवान के आनंद के लिए बलिदान( यज्ञ ) के कार्य के रूप में अपने कर्म किए। बलिदान विभिन्न प्रकार के होते हैं, और उनमें से कई का उल्लेख यहां किया गया है। जब बलिदान ठीक से समर्पित होता है, तो उसके अवशेष अमृत के समान हो जाते हैं। इस तरह के अमृत का हिस्सा होने से, साधक अशुद्धियों से साफ हो जाते हैं। इसलिए, बलिदान हमेशा उचित भावनाओं और ज्ञान के साथ किया जाना चाहिए। ज्ञान की नाव की मदद से, यहां तक कि सबसे बड़े पापी भी भौतिक दुखों के सागर को पार कर सकते हैं। इस तरह के ज्ञान को एक वास्तविक आध्यात्मिक गुरु से सीखना चाहिए जिसने सत्य को महसूस किया है। श्री कृष्ण, अर्जुन के गुरु के रूप में, उनसे ज्ञान की तलवार उठाने के लिए कहते हैं, और उनके दिल में उठने वाली शंकाओं को दूर करते हुए, खड़े होकर अपना कर्तव्य निभाने को कहते हैं।");
        } else if (language == 2) {
            // Marathi summary, chosen when the stored language is 2.
            textView.setText("चौथ्या अध्यायात श्रीकृष्णाने अर्जुनाचा विश्वास दृढ केला, कारण ते त्यांचे मूळ मूळ उघड करुन त्यांना ज्ञान देतात. त्यांनी हे स्पष्ट केले की हे एक शाश्वत विज्ञान कसे आहे जे त्यांनी सुरुवातीला सूर्य देवाला शिकवले, आणि संत राजांसाठी ते अखंड परंपरेत पार पडले. आता ते योगाचा सर्वोच्च विज्ञान अर्जुनसमोर प्रकट करीत आहे, जो प्रिय मित्र आणि भक्त आहे.\nअर्जुन विचारतो की श्रीकृष्ण सूर्यदेवाला हे विज्ञान कसे शिकवू शकतात. प्रत्युत्तरादाखल श्रीकृष्ण आपल्या अवताराचे दैवी रहस्य प्रकट करतात. ते स्पष्ट करतात की जरी देव अजन्मा आणि सनातन असूनही, त्याच्या योगमाया सामर्थ्याने ते पृथ्वीवर धर्म स्थापित करण्यासाठी (धार्मिकतेचा मार्ग)  प्रकट होतात. ज्यांना हे रहस्य माहित आहे ते मोठ्या श्रद्धेने त्यांच्या भक्तीत गुंतले आहेत आणि त्यांना प्राप्त झाल्यावर या जगात पुन्हा जन्म घेत नाही.\n\nत्यानंतर हा अध्याय कर्माचे स्वरूप वर्णन करतो आणि कर्म, विकर्म आणि अकर्म या तीन तत्त्वांवर चर्चा करतो. ते सांगतात की सर्व कर्म करूनही कर्मयोगी निष्काम कर्माच्या स्थितीत कसे जगतात. या ज्ञानाने, प्राचीन ऋषीमुनींनी यश आणि अपयश, आनंद आणि संकटाचा परिणाम न करता केवळ ईश्वराच्या उपभोगार्थ यज्ञ म्हणून आपली कर्मे केली. यज्ञ विविध प्रकारचे आहेत आणि त्यापैकी बर्‍याच गोष्टींचा येथे उल्लेख आहे. जेव्हा यज्ञ योग्य प्रकारे समर्पित केला जातो तेव्हा त्याचे अवशेष अमृतसारखे होतात. अशा अमृताचा भाग बनून साधक अशुद्धतेपासून शुद्ध होतो. म्हणून, यज्ञ नेहमीच योग्य भावना आणि ज्ञानाने केले पाहिजे. ज्ञानाच्या बोटीच्या साहाय्याने, सर्वात मोठे पापीसुद्धा भौतिक संकटांचा सागर पार करू शकतात. असे ज्ञान एका अध्यात्मिक गुरूकडून शिकले पाहिजे ज्याला सत्याची जाणीव झाली आहे. श्रीकृष्ण अर्जुनाचे गुरू आहेत म्हणून त्याला ज्ञानाची तलवार उचलण्यास सांगतात आणि आपल्या अंत: करणातील शंका दूर करत उभे राहून आपले कर्तव्य करायला सांगतात.");
        } else {
            // English summary, the fallback for every language value other than 1 or 2.
            textView.setText("In Chapter four, Shree Krishna strengthens Arjun’s faith in the knowledge he is imparting to him by revealing its pristine origin. He explains how this is an eternal science that he taught in the beginning to the Sun God, and it was passed on in a continuous tradition to saintly kings. He is now revealing the same supreme science of Yog to Arjun, who is a dear friend and devotee. Arjun asks how Shree Krishna, who exists in the present, could have taught this science eons ago to the Sun God. In response, Shree Krishna discloses the divine mystery of his descension. He explains that though God is unborn and eternal, yet by his Yogmaya power, he descends on the earth to establish dharma (the path of righteousness). However, his birth and activities are both divine, and never tainted by material imperfections. Those who know this secret engage in his devotion with great faith, and on attaining him, do not take birth in this world again.\n\nThe chapter then explains the nature of work, and discusses three principles—action, inaction, and forbidden action. It discloses how karm yogis are in the state of inaction even while performing the most engaging works, and thus, they are not entangled in karmic reactions. With this wisdom, the ancient sages performed their works, without being affected by success and failure, happiness and distress, merely as an act of sacrifice for the pleasure of God. Sacrifice is of various kinds, and many of them are mentioned here. When sacrifice is properly dedicated, its remnants become like nectar. By partaking of such nectar, performers are cleansed of impurities. Hence, sacrifice must always be performed with proper sentiments and knowledge. With the help of the boat of knowledge, even the biggest sinners can cross over the ocean of material miseries. Such knowledge must be learnt from a genuine spiritual master who has realized the Truth. Shree Krishna, as Arjun’s Guru, asks him to pick up the sword of knowledge, and cutting asunder the doubts that have arisen in his heart, stand up and perform his duty.");
        }

        // Returned view becomes the fragment's content; the same object is also kept in rootView.
        return rootView;
    }
}
