/*
 * Builds a full-screen, scrollable text page that shows a fixed chapter summary. It reads one
 * private preferences file once, while the view is being created. That file supplies three
 * settings: a language choice for the text, a background choice and a night-mode flag. The flag
 * overrides the background choice. No state is kept except the two public view fields, which are
 * filled in the same method.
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

public class FullScreenTextFragment10 extends Fragment {

    /**
     * Assigned in onCreateView, so it stays null until the fragment's view has been created.
     */
    public TextView textView;
    /**
     * Holds the inflated layout that onCreateView returns. It is null before that call and, as
     * shown, is never cleared afterwards.
     */
    public View rootView;

    /**
     * Silences the lint warning for passing literal strings straight to setText, which happens in
     * all three language branches below.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself. Attaching it here as well would add it twice.
        rootView = inflater.inflate(R.layout.fullscreen_textview_fragment, container, false);
        textView = rootView.findViewById(R.id.fullScreenTextView);

        // getContext() is used while the view is being created, when the fragment is attached to a
        // host. The same file name is read for every setting below.
        SharedPreferences preferences = getContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // A missing key yields 1, so a user who never picked a language gets the first Devanagari
        // text.
        int lang = preferences.getInt("SelectLanguage", 1);

        ConstraintLayout constraintLayout = rootView.findViewById(R.id.fullScreenLayout);
        // Background also defaults to 1 when unset, which selects back_1 unless night mode is on.
        int typeOfBackground = preferences.getInt("Background", 1);
        boolean isNightMode = preferences.getBoolean("IsNightMode", false);
        // Night mode is checked first, so it wins over the stored background. For example,
        // IsNightMode=true with Background=2 gives back_5, while IsNightMode=false with
        // Background=2 gives back_2. Any Background value other than 1, 2 or 3, including 0 or a
        // negative number, falls through to back_4.
        if (isNightMode)
            constraintLayout.setBackgroundResource(R.drawable.back_5);
        else if (typeOfBackground == 1)
            constraintLayout.setBackgroundResource(R.drawable.back_1);
        else if (typeOfBackground == 2)
            constraintLayout.setBackgroundResource(R.drawable.back_2);
        else if (typeOfBackground == 3)
            constraintLayout.setBackgroundResource(R.drawable.back_3);
        else
            constraintLayout.setBackgroundResource(R.drawable.back_4);

        // Lets the TextView scroll its own content by touch, so the parts of the long summary that
        // do not fit the view's height can be reached.
        textView.setMovementMethod(new ScrollingMovementMethod());
        // Only the exact values 1 and 2 select the two Devanagari texts. Every other stored
        // integer, such as 0 or 3, shows the English text.
        if (lang == 1) {
            textView.setText("इस अध्याय में, अर्जुन ने खुद में पाई गई स्थिति का सामना करने में अपनी असमर्थता दोहराई और आने वाली लड़ाई में अपना कर्तव्य निभाने से इंकार कर दिया। फिर वह औपचारिक रूप से श्री कृष्ण को अपना आध्यात्मिक शिक्षक बनने के लिए कहता है और जिस स्थिति में पाया जाता है, उसमें सही रास्ते पर मार्गदर्शन चाहता है। श्री भगवान ने अपने अमर स्वरूप के बारे में सिखाते हुए दिव्य ज्ञान प्रदान करना शुरू कर दिया, जब शरीर नष्ट हो जाता है आत्मा नष्ट नहीं होती है। यह केवल शरीर को बदलता है, जैसे कोई व्यक्ति नए कपड़े पहनता है और पुराने को हटाता है। तब श्री कृष्ण सामाजिक जिम्मेदारी के विषय पर आगे बढ़ते हैं। उन्होंने अर्जुन को योद्धा के रूप में अपने कर्तव्य की याद दिलाई। वह बताते हैं कि एक स्पष्ट सामाजिक कर्तव्य का प्रदर्शन एक पुण्य कार्य है जो उनके लिए स्वर्गीय निवास का द्वार खोल देगा, जबकि कर्तव्य नहीं करने का निर्णय उन्हें अपमान देगा।\n\nअर्जुन को सांसारिक स्तर पर प्रेरित करके, श्री कृष्ण कर्म के विज्ञान में गहराई से जाते हैं। भगवान कृष्ण अर्जुन को अपने कर्म के फल से लगाव के बिना कर्म करने के लिए कहते हैं। वह कर्म के फल न चाहते हुए कर्म करने के विज्ञान को बुद्धी योग के रूप में कहते हैं। कर्म के प्रतिफलों के लिए मानसिक लालसा को रोकने के लिए बुद्धि का उपयोग किया जाना चाहिए। इस तरह की जागरूकता के साथ कर्म करने से, बंधन बनाने वाले कर्म बंधन तोड़ने वाले कर्म में बदल जाएंगे, और अर्जुन दुःख से परे शासन करेगा।\n\nअर्जुन दिव्य चेतना वाले लोगों के लक्षणों के बारे में पूछता है। इसके जवाब में, भगवान कृष्ण बताते हैं कि कैसे एक श्रेष्ठ व्यक्ति आसक्ति, भय और क्रोध से मुक्त होता है; वे सभी परिस्थितियों में सुसज्जित और असंयमित हैं; वे इंद्रियों को नियंत्रित करते हैं। उनके दिल हमेशा प्रभु में लीन होते हैं। वासना, क्रोध, लोभ आदि मन के दर्द कैसे विकसित होते है और इसे कैसे समाप्त किया जा सकता है वह इस बारे में चरण-दर-चरण स्पष्टीकरण देते है।");
        } else if (lang == 2) {
            // Unlike the other branches, this text has an extra single line break partway through
            // the second paragraph. That produces a line break there without a blank line.
            textView.setText("या अध्यायात, अर्जुन स्वत: मध्ये सापडलेल्या परिस्थितीला तोंड देण्यास पूर्णपणे असमर्थतेचा पुनरुच्चार करतो आणि येणाऱ्या लढाईत आपले कर्तव्य बजावण्यास नकार देतो. त्यानंतर त्यांनी श्री कृष्णाला आपला अध्यात्मिक शिक्षक होण्यासाठी औपचारिकपणे विचारणा करतो आणि तो ज्या परिस्थितीत सापडला आहे त्या स्थितीत योग्य मार्गाच्या मार्गावर मार्गदर्शन मागतो. श्री भगवान त्याला स्वत: च्या अमर स्वरूपाबद्दल शिकवून दैवी ज्ञान देण्यास सुरूवात करतात, जेव्हा शरीर नष्ट होते तेव्हा आत्मा नष्ट होत नाही. हे केवळ शरीर बदलते, ज्याप्रमाणे एखादी व्यक्ती नवीन पोशाख घालते आणि जुन्या वस्तू काढून टाकते. त्यानंतर श्री कृष्ण सामाजिक जबाबदारी या विषयाकडे वाटचाल करतात. त्याने अर्जुनाला योद्धा म्हणून केलेल्या कर्तव्याची आठवण करून दिली. तो स्पष्ट करतो की स्पष्ट सामाजिक कर्तव्य बजावणे ही एक सद्गुण कार्य आहे जी त्याच्यासाठी स्वर्गीय निवासस्थानाची दारे उघडेल, तर कर्तव्य न करण्याच्या निर्णयामुळे त्याला अपमान व बदनामी होईल.\n\nअर्जुनला सांसारिक पातळीवरुन प्रेरित करून, श्री कृष्ण कर्माच्या विज्ञानात सखोल जातात. श्रीकृष्णअर्जुनला आपल्या कर्माच्या फळांप्रती आसक्ती न ठेवता कर्म कर असे सांगतात.\nकर्मफळाची इच्छा न ठेवता कर्म करण्याच्या विज्ञानाला ते बुद्धी योग असे म्हणतात. कर्माच्या प्रतिफळांसाठी मानसिक तळमळ रोखण्यासाठी बुद्धीचा वापर केला पाहिजे. अशा जाणीवेने कार्य केल्याने, बंधन-निर्माण कर्माचे रूपांतर बंधन तोडणारी कर्मामध्ये होईल,आणि अर्जुन दु: खाच्या पलीकडे राज्य करेल.\n\nदैवी चेतना असलेल्या लोकांच्या लक्षणांबद्दल अर्जुन विचारतो. प्रत्युत्तरादाखल श्रीकृष्ण वर्णन करतात की श्रेष्ठ व्यक्ती आसक्ती, भीती आणि क्रोधापासून कशी मुक्त होते; ते सर्व परिस्थितीत सुसज्ज आणि अबाधित असतात; त्यांचा ज्ञानेंद्रियांवर ताबा असतो. आणि त्यांची मने नेहमी परमेश्वरामध्ये लीन असतात. वासना, क्रोधा, लोभ इत्यादी मनातील दु: ख कसे विकसित होते आणि त्यांचे निर्मूलन कसे केले जाऊ शकते याविषयी ते चरण-दर-चरण स्पष्टीकरण देतात.");
        } else {
            // The literal is split across several joined pieces. The "\n" + "\n" pairs form blank
            // lines between the three paragraphs, matching the \n\n breaks in the other languages.
            textView.setText("In this chapter, Arjun reiterates his utter inability to cope with the situation he finds himself in, and refuses to perform his duty in the impending battle.  He then formally asks Shree Krishna to be his spiritual teacher, and beseeches Him for guidance on the proper path of action in the situation he finds himself in.  The Supreme Lord begins imparting him divine knowledge by teaching him about the immortal nature of the self, which is not destroyed when the body is destroyed.  It merely changes bodies from lifetime to lifetime, just as a person puts on new garments and discards the old ones.  Shree Krishna then moves on to the topic of social responsibilities.  He reminds Arjun of his duty as a warrior, which is to fight for upholding righteousness.  He explains that the performance of one’s social duty is a virtuous act that will open to him the stairway to the celestial abodes, while dereliction of duty will only bring him humiliation and infamy. \n" +
                    "\n" +
                    "Having motivated Arjun from the mundane level, Shree Krishna moves deeper into the science of work.  He asks Arjun to work without attachment to the fruits of his actions.  He terms the science of working without desire for rewards as buddhi-yog, or yog of the intellect.  The intellect must be used to restrain the mental yearning for the rewards of work.  By acting in such consciousness, bondage-creating karmas will be transformed into bondage-breaking karmas, and Arjun will attain the state beyond sorrows. \n" +
                    "\n" +
                    "Arjun enquires about the symptoms of those who are situated in divine consciousness.  In response, Shree Krishna describes how persons situated in transcendence are free from attachment, fear, and anger; they are equipoised and undisturbed in all situations; their senses are subdued; and their minds are ever absorbed in God.  He also gives a step-by-step explanation of how the afflictions of the mind—lust, anger, greed, etc.—develop, and how they may be eradicated.");
        }
        // Returns the view the framework will attach. The background and text have already been
        // applied, so the page shows the final state on its first draw.
        return rootView;
    }


}
