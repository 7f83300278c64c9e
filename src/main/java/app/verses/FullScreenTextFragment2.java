/*
 * Shows one fixed chapter summary full screen in a scrollable text view, choosing its language and
 * background from saved preferences. All the work happens in onCreateView: it inflates the layout,
 * reads the language, background number and night-mode flag from one private preferences file,
 * sets the background drawable, makes the text scrollable, and fills in the summary. The stored
 * preference values are only read here, never written, so they must have been saved elsewhere
 * beforehand.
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
 * Fragment whose entire state is the two public view references, both filled in a single pass of
 * onCreateView.
 */
public class FullScreenTextFragment2 extends Fragment {


    /**
     * Assigned only when onCreateView builds the view, so it is null before then.
     */
    public View rootView;
    /**
     * Like rootView, this is null until onCreateView runs and is then the text view found inside
     * rootView.
     */
    public TextView textView;

    /**
     * The lint suppression covers the literal strings passed to setText below, which are inline
     * text rather than resources.
     */
    @Override
    @SuppressLint("SetTextI18n")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself; the container is passed only so the layout parameters of the inflated
        // root are resolved against it.
        rootView = inflater.inflate(R.layout.fullscreen_textview_fragment, container, false);
        // Looked up inside rootView, so it depends on the inflated layout containing this id.
        textView = rootView.findViewById(R.id.fullScreenTextView);
        // getContext is called while the view is being created, when the fragment has a context;
        // every value below comes from this one private preferences file.
        SharedPreferences sharedPreferences = getContext().getSharedPreferences("com.example.bhagavadgita", Context.MODE_PRIVATE);
        // With no stored value the default of 1 applies, so a user who never picked a language
        // sees the Hindi text.
        int selected_language = sharedPreferences.getInt("SelectLanguage", 1);
        // The background is set on this layout rather than on the text view, so it fills the whole
        // screen behind the text.
        ConstraintLayout constraintLayout = rootView.findViewById(R.id.fullScreenLayout);
        // Background numbers 1 to 3 map to their own drawables; any other stored number falls
        // through to the fourth.
        int background = sharedPreferences.getInt("Background", 1);
        // Night mode is checked first and wins over the background choice; for example, Background
        // 3 with night mode off gives back_3, Background 0 or 9 gives back_4, and night mode on
        // gives back_5 whatever the number is.
        constraintLayout.setBackgroundResource(sharedPreferences.getBoolean("IsNightMode", false) ?
                R.drawable.back_5: background == 1 ? R.drawable.back_1
                : background == 2 ? R.drawable.back_2
                : background == 3 ? R.drawable.back_3 : R.drawable.back_4);
        // The summaries are longer than a screen, so this lets the text view scroll its own
        // content; without it the text past the view's height could not be reached.
        textView.setMovementMethod(new ScrollingMovementMethod());
        // 1 = Hindi, 2 = Marathi, anything else = English
        textView.setText(selected_language == 1 ? "पिछले अध्याय में आत्मा और भौतिक शरीर के बीच अंतर के बारे में विस्तार से बताया गया है। यह अध्याय भौतिक ऊर्जा की प्रकृति का वर्णन करता है, जो शरीर और उसके तत्वों का स्रोत है, और इस प्रकार मन और पदार्थ दोनों की उत्पत्ति है। श्री कृष्ण बताते हैं कि भौतिक प्रकृति तीन गुनोंसे निर्मित होती है- सत्त्व, रज और तम।  भौतिक ऊर्जा से बने शरीर, मन और बुद्धि में भी ये तीन तरीके होते हैं, और हमारे अस्तित्व में साधन का मिश्रण हमारे व्यक्तित्व के रंग को निर्धारित करता है। सत्त्वगुण शांति, भलाई, पुण्य, और शांति की विशेषता है; रजोगुण की विधा सांसारिक वृद्धि के लिए अंतहीन इच्छाओं और अतृप्त महत्वाकांक्षाओं को जन्म देती है; और तमोगुण का तरीका भ्रम, आलस्य, नशा और नींद का कारण है। जब तक आत्मा रोशनी प्राप्त नहीं करती, तब तक उसे भौतिक प्रकृति के इन तीन शक्तिशाली बलों से निपटना सीखना चाहिए। मुक्ति इन तीनों साधनों को पार करने में निहित है।\n" +
                "\n" +
                "श्रीकृष्ण ने इन गुणो के बंधन से बाहर निकलने के लिए एक सरल उपाय का खुलासा किया। परमात्मा तीन विधाओं से पारलौकिक है, और यदि हम उससे स्वयं को जोड़ लेते हैं, तो हमारा मन भी दिव्यता की तरफ बढेगा। अब, अर्जुन उन लोगों की विशेषताओं के बारे में पूछता हैं जो तीन गुणों से आगे निकल गए हैं। श्रीकृष्ण ने तब ऐसी मुक्त आत्माओं के लक्षणों को व्यवस्थित रूप से समझाया। वे बताते हैं कि प्रबुद्ध व्यक्ति कभी भी सुसज्जित रहते हैं; जब वे दुनिया में गुण और उनके प्रभाव व्यक्तियों, वस्तुओं और स्थितियों में प्रकट होते देखते हैं, तो वे परेशान नहीं होते हैं। वे सब कुछ भगवान की ऊर्जाओं की अभिव्यक्ति के रूप में देखते हैं, जो अंततः उसके हाथों में हैं। इस प्रकार, सांसारिक परिस्थितियां न तो उन्हें खुशहाल बनाती हैं और न ही दयनीय, और बिना डगमगाये वे स्वयं में स्थापित रहते हैं।"
                    :selected_language == 2 ? "मागील अध्यायात आत्मा आणि शारीरिक शरीर यांच्यातील फरक तपशीलवार वर्णन केला होता. या अध्यायामध्ये शारीरिक उर्जाचे स्वरूप वर्णन केले आहे, जे शरीर आणि त्यातील घटकांचे स्रोत आहे आणि अशा प्रकारे मन आणि पदार्थ या दोघांचे मूळ आहे. श्री कृष्ण सांगतात की भौतिक स्वरूप सत्त्व, राजा आणि तम या तीन गुणांनी बनलेला आहे. शारीरिक उर्जाने बनवलेले शरीर, मन आणि बुद्धी देखील या तीन मार्गांनी आपल्या अस्तित्वातील अर्थांचे मिश्रण आपल्या व्यक्तिमत्त्वाचा रंग ठरवते. सत्त्वगुण शांती, चांगुलपणा, सद्गुण आणि शांतता द्वारे दर्शविले जाते; रजोगुण संसाराच्या वाढीसाठी असीम इच्छा आणि अतुलनीय महत्वाकांक्षांना जन्म देते; आणि तमोगुनाच्या मार्गामुळे गोंधळ, आळशीपणा, नशा आणि झोपेचा त्रास होतो. जोपर्यंत आत्म्याला प्रकाश प्राप्त होत नाही, तोपर्यंत भौतिक निसर्गाच्या या तीन सामर्थ्यशाली सामर्थ्यांशी सामोरे जायला शिकले पाहिजे. मोक्ष या तीन माध्यमांना ओलांडण्यात आहे.\n" +
                "\n" +
                "श्रीकृष्णाने या गुणांच्या बंधनातून मुक्त होण्यासाठी एक सोपा उपाय सांगितला. देव तीन मार्गांनी पारलौकिक आहे आणि जर आपण स्वतःला त्यात जोडले तर आपले मनही देवत्वाकडे जाईल. आता अर्जुन ज्यांनी तीन गुण ओलांडले आहेत त्यांच्या वैशिष्ट्यांविषयी विचारतो. त्यानंतर श्रीकृष्णाने अशा मुक्त आत्म्यांची लक्षणे पद्धतशीरपणे सांगितली. ते म्हणतात की प्रबुद्ध व्यक्ती सदैव सुसज्ज असतात; जेव्हा त्यांना गुण आणि त्यांचे प्रभाव जगातील व्यक्ती, वस्तू आणि परिस्थितीत प्रकट होतात तेव्हा ते विचलित होत नाहीत. ते सर्व काही देवाच्या सामर्थ्याची अभिव्यक्ती म्हणून पाहतात, जे शेवटी त्याच्या हातात असतात. म्हणूनच, सांसारिक परिस्थितीमुळेते आनंदित होत नाही किंवा दयनीय होत नाही आणि ते डगमगल्याशिवाय स्वत: मध्ये स्थिर राहतात." :
                "The previous chapter explained in detail the distinction between the soul and the material body. This chapter describes the nature of the material energy, which is the source of the body and its elements, and is thus the origin of both mind and matter. Shree Krishna explains that material nature is constituted of three modes (guṇas)—goodness, passion, and ignorance. The body, mind, and intellect that are made from the material energy also possess these three modes, and the mix of the modes in our being determines the color of our personality. The mode of goodness is characterized by peacefulness, well-being, virtue, and serenity; the mode of passion gives rise to endless desires and insatiable ambitions for worldly enhancement; and the mode of ignorance is the cause for delusion, laziness, intoxication, and sleep. Until the soul attains illumination, it must learn to deal with these three powerful forces of material nature. Liberation lies in transcending all three of these modes.\n" +
                        "\n" +
                        "Shree Krishna reveals a simple solution for breaking out of the bondage of these guṇas. The Supreme Lord is transcendental to the three modes, and if we attach ourselves to him, then our mind will also rise to the divine platform. At this point, Arjun enquires about the characteristics of those who have gone beyond the three guṇas. Shree Krishna then systematically explains the traits of such liberated souls. He explains that illumined persons remain ever equipoised; they are not disturbed when they see the guṇas functioning in the world, and their effects manifesting in persons, objects, and situations. They see everything as a manifestation of God’s energies, which are ultimately in his hands. Thus, worldly situations neither make them jubilant nor miserable, and without wavering, they remain established in the self. The chapter ends with Shree Krishna again reminding us of the power of devotion and its ability to make us transcend the three guṇas.");
        // Returned view becomes the fragment's view; rootView and textView are both non-null from
        // this point on.
        return rootView;
    }
}
