/*
 * A full-screen fragment that shows a long, scrollable introduction to the Bhagavad Gita in one of
 * three languages over a chosen background image. All of its work happens once, inside
 * onCreateView. That method inflates the layout and looks up the text view and the background
 * layout. It then reads three settings from the app's private SharedPreferences: language, night
 * mode and background number. Night mode decides the background before the stored background
 * number is consulted, and the language code picks which hardcoded text block is shown. No state
 * outlives the call except the public fields, which hold the views and preferences it found.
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

public class GitaTextFragment extends Fragment {
    /**
     * These public fields stay null until onCreateView runs. Each new view creation assigns them
     * again, so they always point at the most recently inflated layout.
     */
    public View rootView;
    public TextView textView;
    public ConstraintLayout backgroundLayout;
    public SharedPreferences preferences;

    /**
     * The SetTextI18n lint check flags string literals passed to setText. It is suppressed because
     * the three language versions are embedded here as literals instead of string resources.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The attachToRoot argument must be false because the fragment machinery adds the returned
        // view to the container itself. Attaching it here as well would try to give the view a
        // second parent.
        rootView = inflater.inflate(R.layout.fullscreen_textview_fragment, container, false);
        textView = rootView.findViewById(R.id.fullScreenTextView);
        backgroundLayout = rootView.findViewById(R.id.fullScreenLayout);
        // requireContext throws an IllegalStateException if the fragment is not attached, so this
        // only works while onCreateView runs inside an attached fragment. The settings are read
        // from the file named here, and values stored under any other file name are not seen.
        preferences = requireContext().getSharedPreferences("com.example.bhagavadgita" , Context.MODE_PRIVATE);
        // When the language key has never been written, the default of 1 is used, so a first
        // launch shows the Hindi text.
        int lang = preferences.getInt("SelectLanguage", 1);

        // A missing night-mode key counts as off, which sends control to the stored-background
        // branch.
        boolean nightModeOn = preferences.getBoolean("IsNightMode", false);

        // Night mode takes priority: back_5 is used and the Background setting is not read at all.
        if (nightModeOn) {
            backgroundLayout.setBackgroundResource(R.drawable.back_5);
        }
        else {
            preferences = requireContext().getSharedPreferences("com.example.bhagavadgita" , Context.MODE_PRIVATE);
            // This is an integer background choice with a default of 1, so an unset value gives
            // back_1.
            int backPic = preferences.getInt("Background", 1);
            // Only 1, 2 and 3 map to their own images. Any other number, such as 0, 4 or a
            // negative value, falls to the final else and shows back_4.
            if (backPic == 1) {
                backgroundLayout.setBackgroundResource(R.drawable.back_1);
            } else if (backPic == 2) {
                backgroundLayout.setBackgroundResource(R.drawable.back_2);
            } else if (backPic == 3) {
                backgroundLayout.setBackgroundResource(R.drawable.back_3);
            } else {
                backgroundLayout.setBackgroundResource(R.drawable.back_4);
            }
        }

        // The movement method is set before the text so the TextView can scroll its own content by
        // touch. The text runs far past one screen, and without this the lines below the visible
        // area could not be reached.
        textView.setMovementMethod(new ScrollingMovementMethod());
        // The language code chooses exactly one of three text blocks: 1 for Hindi, 2 for Marathi
        // and every other value for English. For example, a stored value of 3 or -1 both give
        // English.
        if(lang == 1) {
            textView.setText("भगवद गीता भारत का एक प्राचीन पवित्र ग्रंथ है। यह सार्वभौमिक रूप से आध्यात्मिक ज्ञान और मानव जाति के लिए प्रेरणा के प्रमुख स्रोत के रूप में माना जाता है। यह सीधे भगवान श्री कृष्ण द्वारा अपने भक्त अर्जुन को बोला गया है, भगवद गीता के सभी सात सौ श्लोक आत्म-साक्षात्कार के विज्ञान को एक निश्चित मार्गदर्शक प्रदान करते हैं।\n"
                    + "भगवद गीता में, भगवान कृष्ण ने विभिन्न प्रकार की योग प्रणालियों को बताया है जो हम सभी को पूर्णता के चरण में ला सकती हैं। गीता में, हम कर्म योग की प्रक्रिया बतायी गयी  हैं। " +
                    "\"तुम जो कुछ भी कर्म करते हो, जो कुछ भी खाते हो, जो कुछ भी तुम पवित्र अग्नि को अर्पण करते हो, जो कुछ भी तुम दान करते हो, और जो भी तपस्या करते हो, हे कुंती पुत्र, वो सब मुझे अर्पण करो।\" (भगवद्" +
                    " गीता ९.२७) )\n" +
                    "तो यह कर्म योग का अंतिम निष्कर्ष है की  हमे सब कुछ भगवान कृष्ण को अर्पित करना चाहिये।\n" +
                    "भगवद्गीता में वर्णित ज्ञान योग का अर्थ है कि भगवान कृष्ण कौन हैं, आत्मा क्या है, भौतिक प्रकृति के प्रभाव में कैसे शुद्ध आत्मा आती है, कर्म के नियम कैसे कार्य करते हैं, आदि।" +
                    " भगवद् गीता के सातवें अध्याय में, इस ज्ञान को प्राप्त करने की पूर्णता को समझाया गया है: \"वह जो कई जन्मों और मृत्यु के बाद वास्तविक ज्ञान रखता है, यह जानते हुए कि मैं उन सभी चीजों का अंतिम कारण हूं" +
                    " जो मौजूद हैं, शरण आते है। ऐसा महात्मा बहुत दुर्लभ है।\"(भगवद् गीता ७.१९)\n" +
                    "इस प्रकार ज्ञान योग अपनी पूर्ण स्थिति में भगवान कृष्ण के समक्ष समर्पण करने के लिए कहता है।\n" +
                    "भगवद् गीता अंतिम लक्ष्य के साथ अन्य सभी योग प्रणालियों का सामंजस्य सिखाती है - श्रीकृष्ण को समर्पण, जिसे भक्ति योग के रूप में जाना जाता है। जो कोई भी भगवद गीता को समझता है वह देख सकता है कि कैसे योग की अन्य प्रक्रियाएं केवल भक्ति के कुछ भाग और वे कैसे अभ्यासकर्ता को उसी ओर ले जाती हैं।\n" +
                    "भगवद गीता के दसवें अध्याय में, भगवान कृष्ण बताते हैं: \u201cमैं सभी प्राकृतिक और आध्यात्मिक दुनिया का उत्पत्तिकर्ता हूं। मुझसे सब कुछ आता है। बुद्धिमान पुरुष जो इसे पूरी तरह से समझते हैं वे मेरी भक्ति में संलग्न होते हैं और वे पूरे मन से मेरी पूजा करते हैं। \u201d(भगवद् गीता १०.८)\n" +
                    "यह सिद्धांत गीता का निरंतर सूत्र है और अन्य सभी शिक्षाएं इस धागे के चारों ओर मोती की तरह हैं। जिन लोगों को भगवद गीता की स्पष्ट समझ है, वे गीता की पूरी तस्वीर देख सकते हैं, जबकि एक व्यक्ति जिसकी समझ कम विकसित है, वह प्रत्येक भाग को बाकी हिस्सों से पृथक देखेगा।\n" +
                    "भगवान कृष्ण भगवद गीता के सार को समझने की योग्यता बताते हैं: \u201cआज मैं तुम्हे भगवान के साथ संबंध के उस बहुत प्राचीन विज्ञान के बारे में बता रहा हूं, क्योंकि तुम मेरे भक्त होने के साथ-साथ मेरे मित्र भी हो और इसलिए तुम इस विज्ञान के दिव्य रहस्य को जान सकते हो। \"(भगवद गीता ४.३)\n" +
                    "भगवद् गीता भगवान कृष्ण की मांग के साथ समाप्त होती है जिसे हमें उनके प्रति समर्पण करना चाहिये: \"सभी धर्मों का त्याग करो और केवल मेरी शरण लो। मैं तुम्हें सभी पापों से मुक्त कर दूंगा। डरो मत।\"(भगवद गीता १८.६६)");
        }
        else if (lang == 2) {
            // This is the Marathi version of the same essay, with the same paragraph order and
            // verse references (9.27, 7.19, 10.8, 4.3, 18.66) as the Hindi and English blocks.
            textView.setText("भगवद्गीता हा भारतातील एक प्राचीन पवित्र ग्रंथ आहे. हे मानवजातीसाठी आध्यात्मिक ज्ञानाचे आणि प्रेरणेचे मुख्य स्रोत म्हणून जागतिक स्तरावर मानले जाते. हे भगवान श्री कृष्णाने थेट आपला भक्त अर्जुनाला सांगितले आहे, भगवद्गीतेतील सर्व सातशे श्लोक आत्म-साक्षात्काराच्या विज्ञानास एक निश्चित मार्गदर्शक प्रदान करतात.\n" +
                    "भगवद्गीतेमध्ये भगवान श्रीकृष्ण विविध प्रकारच्या योग पद्धतींचे स्पष्टीकरण करतात जे आपल्या सर्वांना परिपूर्णतेच्या अवस्थेत आणू शकतात. गीतेमध्ये आपल्याला कर्मयोगाची प्रक्रिया आढळते. \"तू जे जे कर्म करतोस, जे जे खातोस, जे जे हवन करतोस किंवा दान देतोस आणि तू जे तप करतोस, हे कुंतीपुत्र, ते तू सर्व मला अर्पण कर.\" (भगवद् गीता ९.२७) \n" +
                    "श्रीकृष्णांना अर्पण म्हणून सर्व काही करणे हा कर्म योगाचा अंतिम निष्कर्ष आहे.\n" +
                    "भगवद्गीतेत सांगितलेले ज्ञानयोग म्हणजे भगवान श्रीकृष्ण कोण आहेत, आत्मा काय आहे, शुद्ध आत्मा भौतिक स्वरूपाच्या प्रभावाखाली कसा येतो, कर्माचे नियम कसे कार्य करतात, वेळेचे घटक कसे चालतात हे ज्ञान देणे होय. भगवद्गीतेच्या सातव्या अध्यायात या ज्ञानप्राप्तीची परिपूर्णता स्पष्ट केली आहे: \"अनेकानेक जन्म आणि मृत्यूनंतर ज्याला वास्तविक ज्ञान होते तो, मी अस्तित्वातील सर्व गोष्टींच्या कारणांचे परमकारण असल्याचे जाणून मला शरण येतो. असा महात्मा अत्यंत दुर्लभ असतो.\"  (भगवद् गीता ७.१९) \n" +
                    "अशा प्रकारे ज्ञान योग आपल्या परिपूर्ण स्थितीत श्रीकृष्णाला शरण जाण्यासाठी सांगतो.\n" +
                    "भगवद्गीता अंतिम ध्येय असलेल्या इतर सर्व योग पद्धतींचा सुसंवाद शिकवते - कृष्णाला शरण जाणे, याला भक्ती योग म्हणून ओळखले जाते. जो कोणी भगवद् गीता समजतो हे पाहू शकतो की योगाच्या इतर प्रक्रिया भक्तीचेच भाग आहेत.  \n" +
                    "भगवद्गीतेच्या दहाव्या अध्यायात भगवान श्रीकृष्ण स्पष्ट करतात: “मीच सर्व प्राकृत आणि अध्यात्मिक जगतांचा उत्पत्तिकर्ता आहे. सर्व काही माझ्यापासूनच उद्भवते. जे बुद्धिमान मनुष्य हे पूर्णपणे जाणतात ते माझ्या भक्तीमध्ये संलग्न होतात आणि अंतःकरणपुर्वक मला भजतात.”(भगवद् गीता  १०.८)\n" +
                    "हे तत्व म्हणजे गीतेचा अखंड धागा आणि इतर सर्व शिकवण या धाग्यातील मोतीसारखे आहेत. ज्याला भगवद्गीतेची स्पष्ट समज आहे त्यांना गीतेचे संपूर्ण चित्र दिसू शकते, तर ज्याची समज कमी विकसित आहे त्याला प्रत्येक भाग उर्वरित भागापासून वेगळा दिसेल.\n" +
                    "भगवान कृष्ण भगवद्गीतेचे सार समजून घेण्यासाठी पात्रतेचे स्पष्टीकरण देतात: “भगवंतांशी असणाऱ्या संबंधांचे ते अत्यंत पुरातन विज्ञान आज मी तुला सांगत आहे, कारण तू माझा भक्त तसेच मित्रही आहेस आणि म्हणून या विज्ञानाचे दिव्य रहस्यही जाणू शकतोस.”(भगवद् गीता ४.३)\n" +
                    " भगवद्गीतेची सांगता भगवान श्रीकृष्णाच्या मागणीने पूर्ण होईल की आपण त्यांना शरण जावे: \"सर्व प्रकारच्या धर्मांचा त्याग कर आणि केवळ मलाच शरण ये. मी तुला सर्व पापांपासून मुक्त करीन. तू भयभीत होऊ नकोस.\" (भगवद् गीता १८.६६)");
        }
        else {
            textView.setText("The Bhagavad Gita is an ancient sacred text of India. It is regarded universally as the prime source of spiritual knowledge and inspiration for the humankind. It is spoken directly by the Lord Shri Krishna to his devotee Arjuna, all seven hundred verses in the Bhagavad Gita provide a definitive guide to the science of self-realization. \n" +
                    "In the Bhagavad Gita, Lord Krishna ha given different types of yoga systems which can bring us all to the stage of perfection.\n" +
                    "In Gita, we find the process of Karma Yoga. \" Whatever you do, whatever you eat, whatever you offer as oblation to the sacred fire, whatever you bestow as a gift, and whatever austerities you perform, O son of Kunti, do them as an offering to me.\"(Bhagavd Gita 9.27) \n" +
                    "So this is the ultimate conclusion of the karma yoga is to do everything as an offering to the lord krishna.\n" +
                    "The Jnana Yoga explained in the Bhagavad Gita is meant to give the knowledge of who Lord Krishna is, what the soul is,how pure soul comes under the influence of the material nature, how the laws of karma are acting, how time element functions driving one towards death at evry moment,etc. In the seven chapter of the Bhagavd Gita, perfection of achieving this jnana is explained: \"After many births of spiritual practice, one who is endowed with knowledge surrenders unto me, knowing me to be all that is. Such a great soul is indeed very rare.\"(Bhagavad-Gita 7.19)\n" +
                    "So, Jnana Yoga in its perfectional state brings one to surrender unto Lord Krishna.\n" +
                    "The Bhagavad Gita teaches the harmony of all other yoga systems with the ultimate goal \u2013 surrender to Krishna, known as Bhakti Yoga. Anyone who understands the Bhagavad Gita can see how the other processes of yoga are simply parts and parcels of Bhakti and how they lead the practitioner towards the same. \n" +
                    "In the tenth chapter of the Bhagavad Gita, Lord Krishna explains: \u201cI am the origin of all creation.Evrything proceeds from me. The wise who know this perfectly, worship me with great faith and devotion \u201d (Bhagavad Gita 10.8)\n" +
                    "This principle is the continuous thread of the Gita and all other teachings are like pearls strung around this thread. Those who have a clear understanding of the Bhagavad Gita can see the whole picture of the Gita, whereas a person whose understanding is less developed will see each part isolated from the rest.\n" +
                    "Lord Krishna explains the qualification to comprehend the essence of the Bhagavad Gita: \u201cThe same ancient knowledge of Yog, which is the supreme secret, I am today revealing unto you, because you are my friend as well as devotee, who can understand this transcendental wisdom. \u201d (Bhagavad Gita 4.3)\n" +
                    "The Bhagavad Gita concludes with Lord Krishna\u2019s demand that we surrender unto Him: \u201cAbandon all varieties of dharmas and simply surrender unto Me alone. I shall liberate you from all sinful reactions; do not fear.\u201d    (Bhagavad Gita 18.66)\n");
        }
        // The method returns the view inflated above, now with its background and text filled in,
        // and the fragment machinery places it into the container.
        return rootView;
    }
}
