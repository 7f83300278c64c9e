/*
 * Builds a full-screen, scrollable page of explanatory text for the Android fragment framework.
 * When the framework calls onCreateView, the fragment inflates its layout and reads the language,
 * background and night-mode values from private shared preferences. It then picks a background
 * drawable for the root layout and sets one of three hardcoded multi-paragraph passages on the
 * text view. Nothing is cached between calls, so a setting saved after one view was built shows up
 * the next time the view is created.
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
 * Shows one fixed block of text in the stored language over the stored background, reading its
 * settings each time onCreateView builds the view.
 */
public class FullScreenTextFragment5 extends Fragment {
    
    /**
     * Both fields are null until onCreateView runs and are replaced on every later call.
     */
    public View rootView;
    public TextView textView;

    /**
     * The view is built fresh on every call, and the settings are read once per call. SetTextI18n
     * is suppressed because the three passages are passed to setText as string literals instead of
     * string resources.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
    {
        
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself. Passing true would make the framework add a view that already has a
        // parent.
        rootView = inflater.inflate(R.layout.fullscreen_textview_fragment,container,false);
         // The lookup goes through rootView because the fragment's own getView() is not set until
         // this method returns.
         textView = rootView.findViewById(R.id.fullScreenTextView);
        
        // The file name and key strings must match the stored values exactly. A misspelt key does
        // not fail; getInt or getBoolean silently return their defaults. getContext() is called on
        // the fragment, so this relies on the fragment being attached while its view is created.
        SharedPreferences settings = getContext().getSharedPreferences("com.example.bhagavadgita",Context.MODE_PRIVATE);
        // With no saved value the default 1 applies, so a first run shows the Hindi passage.
        int language = settings.getInt("SelectLanguage", 1);
        ConstraintLayout fullScreenLayout = rootView.findViewById(R.id.fullScreenLayout);
        // With no saved value the default 1 applies, which selects back_1 unless night mode is on.
        int backgroundNumber = settings.getInt("Background", 1);
        // Defaults to false, so the numbered background is used until night mode is saved as true.
        boolean isNightMode = settings.getBoolean("IsNightMode", false);
        
        // Night mode takes priority: back_5 is applied whatever backgroundNumber holds, so the
        // stored number is read but ignored in that case.
        if (isNightMode) {
            fullScreenLayout.setBackgroundResource(R.drawable.back_5);
        } else {
            // Only 1, 2 and 3 have their own branches. Every other value falls to back_4. For
            // example, 4, 0, 9 or a negative number all give back_4, and 3 gives back_3.
            if (backgroundNumber == 1) {
                fullScreenLayout.setBackgroundResource(R.drawable.back_1);
            } else if (backgroundNumber == 2) {
                fullScreenLayout.setBackgroundResource(R.drawable.back_2);
            } else if (backgroundNumber == 3) {
                fullScreenLayout.setBackgroundResource(R.drawable.back_3);
            }else {
                fullScreenLayout.setBackgroundResource(R.drawable.back_4);
            }
        }
        // ScrollingMovementMethod lets the TextView scroll its own content when the text is taller
        // than the view, without wrapping it in a ScrollView. Without it, lines beyond the visible
        // height could not be reached.
        textView.setMovementMethod(new ScrollingMovementMethod());
        // 1 = Hindi, 2 = Marathi, anything else = English
        if(language == 1){
            // The Hindi passage is three paragraphs joined with "+" and separated by "\n\n".
            // Embedded double quotes are escaped so the literal stays one Java string.
            textView.setText("भगवद् गीता में अठारह अध्याय हैं, जो तीन खंडों से मिलकर बने हैं। छह अध्यायों के पहले खंड में कर्म-योग का वर्णन है। दूसरा खंड भक्ति की महिमा का वर्णन करता है। छह अध्यायों में से तीसरा खंड तत्त्व ज्ञान (ज्ञान शास्त्र के नियम और सिद्धांत) पर आधारित है। वर्तमान अध्याय तीसरे खंड में से पहला है, और यह दो शब्दों का परिचय देता है - क्षेत्र और क्षेत्रज्ञ। हम क्षेत्र को शरीर के रूप में और क्षेत्र के ज्ञाता को आत्मा के रूप में समझ सकते हैं। लेकिन यह एक सरलीकरण है, क्षेत्र के लिए वास्तव में बहुत अधिक है - इसमें मन, बुद्धि और अहंकार और भौतिक ऊर्जा के अन्य सभी घटक शामिल हैं जो हमारे व्यक्तित्व को शामिल करते हैं। इस व्यापक अर्थ में, शरीर का क्षेत्र हमारे व्यक्तित्व के सभी पहलुओं को समाहित करता है, आत्मा को छोड़कर जो \"क्षेत्र का ज्ञाता\" है।\n\n"+"जैसा कि एक किसान एक खेत में बीज बोता है और उसमें से फसल काटता है, हम अपने शरीर के क्षेत्र को अच्छे या बुरे विचारों और कार्यों के साथ बोते हैं, और परिणामी भाग्य को प्राप्त करते हैं। गौतम बुद्ध ने समझाया था: “हम जो कुछ भी सोचते हैं उसका परिणाम है; यह हमारे विचारों पर स्थापित है; और यह हमारे विचारों से बना है। ” इसलिए, जैसा हम सोचते हैं, वैसा ही हम बन जाते हैं। महान अमेरिकी विचारक, राल्फ वाल्डो इमर्सन ने कहा: \"प्रत्येक कर्म का पूर्वज विचार है।\" इस प्रकार, हमें उचित विचारों और कार्यों के साथ अपने शरीर के क्षेत्र की खेती करने की कला सीखनी चाहिए। इसके लिए क्षेत्र और क्षेत्र के ज्ञाता के बीच अंतर का ज्ञान आवश्यक है। वर्तमान अध्याय में, श्री कृष्ण इस भेद का विस्तृत विश्लेषण करते हैं। वह भौतिक प्रकृति के तत्वों की गणना करता है जो शरीर के क्षेत्र की रचना करता है।\n\n"+"आत्मा, सर्वोच्च आत्मा और भौतिक प्रकृति का वर्णन करने के बाद, श्रीकृष्ण बताते हैं कि इनमें से कौन जीवित प्राणियों द्वारा किए गए कार्यों के लिए जिम्मेदार है, और यह भी कि दुनिया में बड़े पैमाने पर कारण और प्रभाव के लिए जिम्मेदार है। वे, जो इन भेदों को देख सकते हैं और ठीक से कार्रवाई के कारणों को इंगित कर सकते हैं, वास्तव में देखने वाले हैं; और वे ही हैं जो ज्ञान में स्थित हैं। वे सभी जीवित प्राणियों में मौजूद सर्वोच्च आत्मा का निरीक्षण करते हैं, और इसलिए वे अपने मन से खुद को नीचा नहीं दिखाते हैं। वे एक ही भौतिक प्रकृति में स्थित विभिन्न प्रकार के जीवित प्राणियों को देख सकते है।");
        }else if(language == 2){
            // The Marathi passage is a single literal with its paragraph breaks written inline as
            // "\n\n", not joined with "+" like the other two.
            textView.setText("भगवद्गीतेमध्ये अठरा अध्याय आहेत ज्यात तीन विभाग आहेत. सहा अध्यायांच्या पहिल्या भागात कर्म-योगाचे वर्णन केले आहे. दुसर्‍या विभागात भक्तीच्या वैभवाचे वर्णन केले आहे. सहा अध्यायांमधील तिसरा विभाग तत्व ज्ञान (ज्ञान शास्त्राचे नियम व तत्त्वे) वर आधारित आहे. सध्याचा अध्याय तिसर्‍या विभागाचा पहिला भाग आहे आणि त्यात क्षेत्र आणि क्षेत्रज्ञ या दोन शब्दांचा परिचय आहे. आपन शरीर हे क्षेत्र आणि आत्मा हे क्षेत्रज्ञ म्हणून समजू शकतो.पण हे एक सरलीकरण आहे कारण प्रत्यक्षात हे क्षेत्र बरेच काही आहे - यात आपले मन, बुद्धी आणि अहंकार आणि आपल्या व्यक्तिमत्त्वाचा समावेश असलेल्या भौतिक उर्जाच्या इतर घटकांचा समावेश आहे. या व्यापक अर्थाने, शरीराचे क्षेत्र आपल्या व्यक्तित्वाचे सर्व पैलू समाविष्ट करते, आत्म्याला सोडून जो \"क्षेत्राचा ज्ञाता (क्षेत्रज्ञ)\" आहे.\n\n"+"एक शेतकरी शेतात बी पेरतो आणि त्यातून कापणी करतो, आपण आपल्या शरीराचे क्षेत्र चांगले किंवा वाईट विचार आणि कृतींनी पेरतो आणि परिणामी नशिब मिळवतो. गौतम बुद्धांनी स्पष्ट केले: “आपल्याला वाटते त्या प्रत्येक गोष्टीचा परिणाम आहे; हे आपल्या विचारांवर आधारित आहे; आणि हे आपल्या विचारांनी बनलेले आहे. \"म्हणूनच, आपण जे विचार करतो ते बनतो. महान अमेरिकन विचारवंत, राल्फ वाल्डो इमर्सन म्हणाले: \"प्रत्येक कर्माची पूर्वज कल्पना असते.\" अशा प्रकारे आपण आपल्या शरीराच्या भागास योग्य विचार आणि कृती करून शेती करण्याची कला शिकली पाहिजे. यासाठी, क्षेत्र आणि क्षेत्र जाणणारा यातील फरक माहिती असणे आवश्यक आहे. सध्याच्या अध्यायात श्री कृष्णा या भेदांचे सविस्तर विश्लेषण करतात. \n\nआत्मा, सर्वोच्च आत्मा आणि भौतिक स्वरूपाचे वर्णन केल्यावर श्री कृष्ण स्पष्ट करतात की या पैकी कोणता जीव प्राण्यांनी केलेल्या कार्यासाठी जबाबदार आहे आणि जगातील कारणे व परिणाम यासाठीही ते मुख्यत्वे जबाबदार आहेत. जे, हे भेद पाहू शकतात आणि कृतीची कारणे योग्यरित्या दर्शवू शकतात, ते खरंच निरीक्षक आहेत; आणि तेच जे ज्ञानावर वसलेले आहेत. ते सर्व जिवंत प्राण्यांमध्ये अस्तित्वात असलेल्या परमात्म्याचे निरीक्षण करतात आणि म्हणूनच ते मनाने स्वत: ला मान देत नाहीत. ते एकाच प्रकारचे भौतिक स्वरूपात असलेले विविध प्रकारचे प्राणी पाहू शकतात.");
        }else{
            // The English passage is three concatenated paragraphs. It is longer than the other
            // two and carries extra sentences about the modifications of the field and about God
            // as the supreme knower.
            textView.setText("The Bhagavad Gita consists of eighteen chapters, which are composed of three segments.  The first set of six chapters describes karm-yog.  The second set describes the glories of bhakti, and for the nourishment of bhakti, it also dwells upon the opulences of God.  The third set of six chapters expounds upon tattva jñāna (knowledge scriptural terms and principles).  The present one is the first of the third set of chapters, and it introduces two terms—kṣhetra (the “field”) and kṣhetrajña (the “knower of the field”).  We may think of the field as the body and the knower of the field as the soul that resides within.  But this is a simplification, for the field is actually much more—it includes the mind, intellect, and ego, and all other components of the material energy that comprise our personality.  In this wider sense, the field of the body encompasses all aspects of our personality, except for the soul who is the “knower the field.” \n\n"+"As a farmer sows seeds in a field and reaps the harvest from it, we sow the field of our body with good or bad thoughts and actions, and reap the consequent destiny.  The Buddha had explained: “All that we are is the result of what we have thought; it is founded on our thoughts; and it is made of our thoughts.”  Therefore, as we think, that is what we become.  The great American thinker, Ralph Waldo Emerson, said: “The ancestor of every action is thought.”  Thus, we must learn the art of cultivating the field of our body with appropriate thoughts and actions.  This requires knowledge of the distinction between the field and the knower of the field.  In the present chapter, Shree Krishna goes into a detailed analysis of this distinction.  He enumerates the elements of material nature that compose the field of the body.  He describes the modifications that arise in the field, in the form of emotions, sentiments, and feelings.  He also mentions the virtues and qualities that purify the field and illumine it with the light of knowledge.  Such knowledge helps us gain realization of the soul, who is the knower of the field.  The chapter then describes God, who is the supreme knower of the fields of all the living beings.  That Supreme Lord holds contradictory attributes, i.e. He possesses opposite qualities at the same time.  So, He is all-pervading in creation and yet seated in the hearts of all living beings.  He is thus the Supreme Soul of all living beings. \n\n"+"Having described the soul, the Supreme Soul, and material nature, Shree Krishna then explains which of these is responsible for actions by living beings, and also which is responsible for cause and effect in the world at large.  Those, who can perceive these distinctions and properly pinpoint the causes of action, are the ones who actually see; and they are the ones who are situated in knowledge.  They observe the Supreme Soul present in all living beings, and so they do not degrade themselves by their mind.  They can see the variety of living beings situated in the same material nature.  And when they see the common spiritual substratum pervading all existence, they attain the realization of Brahman.");
        }
        
        // The same view object is also stored in rootView, so the field and the returned view
        // refer to the latest inflation.
        return rootView;
    }
}
