package com.zalrovik.bhagavadgita;
import android.content.Context;
import android.content.SharedPreferences;

import b.b.c.k;

/**
 * Screen data for the topic of death. It maps a position 0 to 28 to one verse, its chapter title
 * and a translation in the stored language.
 */
public class DeathTopicActivity extends k {

    public boolean isEnabled;

    /**
     * Reassigned at the start of every loadVerse call.
     */
    public SharedPreferences preferences;
    /**
     * Holds the value read from preferences during the latest loadVerse call. It is overwritten on
     * every call, so setting it directly has no lasting effect.
     */
    public int SelectedLanguage;

    /**
     * Set only for indices 0 to 3; other indices leave it unchanged.
     */
    public String TopicTranciption2;

    /**
     * Fills chapterTitle, subtitle and footerText (and TopicTranciption2 for 0 to 3) for one verse
     * of this topic and returns nothing; the caller reads those fields afterwards. currentRead is
     * a zero-based position in this topic's list of 29 verses, not a chapter or verse number.
     * Indices 0 to 3 are chapter 1, 4 to 15 are chapter 2, 16 is chapter 5, 17 is chapter 7, 18 to
     * 25 are chapter 8, 26 and 27 are chapter 9, and 28 is chapter 14.
     */
    public final void loadVerse(int currentRead) {

        // The preference is read on every call rather than kept, so a language changed elsewhere
        // takes effect at the next loadVerse. MODE_PRIVATE limits the file to this app.
        preferences = getApplicationContext().getSharedPreferences("com.zalrovik.bhagavadgita", Context.MODE_PRIVATE);
        // The default of 1 means that when nothing is stored under "SelectLanguage", the call
        // produces the Devanagari title and subtitle and the case 1 text. The file name and key
        // must match whatever code stores the choice. A mismatch does not fail; it just falls back
        // to 1.
        SelectedLanguage = preferences.getInt("SelectLanguage", 1);

        // languages 1 (Hindi) and 2 (Marathi) use Devanagari titles, all others English
        if (currentRead >= 0 && currentRead <=3) {
            // The title ranges here must cover exactly the same indices as the text branches below
            // (0 to 28). If an index had text but no title range, it would show the previous
            // call's title. For example, index 10 falls in 4 to 15 and gets the chapter 2 title,
            // while 16 and 17 each form a one-verse range of their own.
            chapterTitle = (SelectedLanguage == 1 || SelectedLanguage == 2) ? "अध्याय १, अर्जुनविषाद योग" : "Chapter 1, Arjun Viṣhād Yog";
        } else if (currentRead >= 4 && currentRead <= 15) {
            chapterTitle = (SelectedLanguage == 1 || SelectedLanguage == 2) ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
        } else if (currentRead == 16) {
            chapterTitle = (SelectedLanguage == 1 || SelectedLanguage == 2) ? "अध्याय ५, कर्मसंन्यास योग " : "Chapter 5, Karm Sanyās Yog";
        } else if (currentRead == 17) {
            chapterTitle = (SelectedLanguage == 1 || SelectedLanguage == 2) ? "अध्याय ७, ज्ञानविज्ञान योग" : "Chapter 7, Jñāna Vijñāna Yog";
        } else if (currentRead >= 18 && currentRead <= 25) {
            chapterTitle = (SelectedLanguage == 1 || SelectedLanguage == 2) ? "अध्याय ८, अक्षरब्रह्म योग" : "Chapter 8, Akṣhar Brahma Yog";
        } else if (currentRead == 26 || currentRead == 27) {
            chapterTitle = (SelectedLanguage == 1 || SelectedLanguage == 2) ? "अध्याय ९, राजविद्या राजगृह्य योग" : "Chapter 9, Rāja Vidyā Rāja Gruhyā Yog";
        } else if (currentRead == 28) {
            chapterTitle = (SelectedLanguage == 1 || SelectedLanguage == 2) ? "अध्याय १४ गुणत्रयविभाग योग" : "Chapter 14 Guṇa Traya Vibhāg Yog";
        }

        // Left without an initial value on purpose of the checks below: each branch assigns it in
        // every path of a switch that has a default, and the final else returns. A new branch
        // whose switch lacks a default, or a new else that falls through, would stop the
        // footerText assignment from compiling.
        String TopicText2;

        // Indices 0 to 3 use their own layout. The subtitle is the Devanagari verse for every
        // language, and the romanised form goes separately into TopicTranciption2.
        if (currentRead == 0) {
            subtitle = "आचार्या: पितर: पुत्रास्तथैव च पितामहा: |\n" +
                    "मातुला: श्वशुरा: पौत्रा: श्याला: सम्बन्धिनस्तथा ||३४||";
            // TopicTranciption2 is assigned only for indices 0 to 3. From index 4 on, the
            // romanised text goes into subtitle instead, and this field keeps the value of the
            // last call in 0 to 3. For example, index 2 followed by index 10 still leaves index
            // 2's transliteration here.
            TopicTranciption2 = "āchāryāḥ pitaraḥ putrās tathaiva cha pitāmahāḥ\n" +
                    "mātulāḥ śhvaśhurāḥ pautrāḥ śhyālāḥ sambandhinas tathā";

            // Only 1 and 2 have their own text. Any other stored value, including 0 or a negative
            // number, takes the default English text, which matches the romanised or English title
            // chosen above for the same value.
            switch (SelectedLanguage) {
                case 1:// hindi
                    TopicText2 = "हे मधुसूदन! जब गुरु, पिता, पुत्र, दादा, ससुर, पोते, परदादा और अन्य रिश्तेदार अपनी जान और धन त्यागने के लिए तैयार हैं और मेरे सामने खड़े हैं, तो मुझे मारने पर भी उन्हें क्यों मारना चाहिए? ";
                    break;
                case 2 :
                    TopicText2 = "हे मधुसूदन ! जेव्हा गुरुजन , वडील, पुत्र, आजे, मामे, सासरे, नातवंडे ,मेहुणे आणि इतर नातलग आपल्या जीवनाचा व संपत्तीचा त्याग करण्यास तयार आहेत आणि माझ्यासमोर उभे आहेत, तेव्हा जरी त्यांना मला मारले तरी मी त्यांना मारायची इच्छा कशासाठी करावी? ";
                    break;
                default:
                    TopicText2 = "Teachers, fathers, sons, grandfathers, maternal uncles, grandsons, fathers-in-law, grand-nephews, brothers-in-law, and other kinsmen are present here, staking their lives and riches.";
            }


        } else if (currentRead == 1) {
            subtitle = "निहत्य धार्तराष्ट्रान्न: का प्रीति: स्याज्जनार्दन |\n" +
                    "पापमेवाश्रयेदस्मान्हत्वैतानाततायिन: ||३६ ||";
            TopicTranciption2 = "nihatya dhārtarāṣhṭrān naḥ kā prītiḥ syāj janārdana\n" +
                    "pāpam evāśhrayed asmān hatvaitān ātatāyinaḥ";

            switch (SelectedLanguage) {
                case 1:// hindi
                    TopicText2 = "धृतराष्ट्र के बेटों को मारने से हमें क्या खुशी मिलेगी? भले ही वे आक्रामक हों, अगर हम उन्हें मार देंगे तो पाप निश्चित रूप से हमारे ऊपर आ जाएगा।";
                    break;
                case 2 :
                    TopicText2 = "धृतराष्ट्राच्या पुत्रांना ठार मारण्यात आपल्याला काय आनंद होईल? जरी ते आक्रमक असले, तरी आपण त्यांना मारले तर पाप आपल्यावर नक्कीच येईल.";
                    break;
                default:
                    TopicText2 = "O Maintainer of all living entities, what pleasure will we derive from killing the sons of Dhritarasthra? Even though they may be aggressors, sin will certainly come upon us if we slay them.";
            }


        } else if (currentRead == 2) {
            subtitle = "तस्मान्नार्हा वयं हन्तुं धार्तराष्ट्रान्स्वबान्धवान् |\n" +
                    "स्वजनं हि कथं हत्वा सुखिन: स्याम माधव ||३७||";
            TopicTranciption2 = "tasmān nārhā vayaṁ hantuṁ dhārtarāṣhṭrān sa-bāndhavān\n" +
                    "sva-janaṁ hi kathaṁ hatvā sukhinaḥ syāma mādhava";

            switch (SelectedLanguage) {
                case 1:// hindi
                    TopicText2 = "इसलिए, धृतराष्ट्रपुत्रों और हमारे दोस्तों को मारना हमारे लिए सही नहीं है। हमे इससे कैसे लाभ होगा? हे माधव! अपने ही रिश्तेदारों को मारकर हम कैसे खुश रह सकते हैं?";
                    break;
                case 2 :
                    TopicText2 = "म्हणून, धृतराष्ट्रपुत्रांना आणि आपल्या मित्रांना मारणे आपल्यासाठी योग्य नाही. यापासून आम्हाला काय लाभ होणार आहे? हे माधव! आपल्याच नातलगांची हत्या करून आम्ही कसे सुखी होऊ?";
                    break;
                default:
                    TopicText2 = "Hence, it does not behoove us to kill our own cousins, the sons of Dhritarashtra, and friends. O Madhav (Krishna), how can we hope to be happy by killing our own kinsmen?";
            }

           } else if (currentRead == 3) {
            subtitle = "कुलक्षये प्रणश्यन्ति कुलधर्मा: सनातना: |\n" +
                    "धर्मे नष्टे कुलं कृत्स्नमधर्मोऽभिभवत्युत ||४०||";
            TopicTranciption2 = "kula-kṣhaye praṇaśhyanti kula-dharmāḥ sanātanāḥ\n" +
                    "dharme naṣhṭe kulaṁ kṛitsnam adharmo ’bhibhavaty uta";

            switch (SelectedLanguage) {
                case 1:// hindi
                    TopicText2 = "जब एक वंश को नष्ट कर दिया जाता है, तो उसकी परंपराएं खत्म हो जाती हैं, और परिवार के बाकी लोगों को अधर्म में शामिल करता है।";
                    break;
                case 2 :
                    TopicText2 = "कुळाच्या नाशामुळे शाश्वत वंशपरंपरा नष्ट होते आणि यामुळे उर्वरित कुटुंब अधर्म करण्यात गुंतले जाते.";
                    break;
                default:
                    TopicText2 = "When a dynasty is destroyed, its traditions get vanquished, and the rest of the family becomes involved in irreligion.";
            }

           } else if (currentRead == 4) {
            // From index 4 on, the subtitle depends on the language. Languages 1 and 2 get the
            // Devanagari verse, and every other value gets the romanised verse. String "+" binds
            // tighter than "?:", so each side's concatenation stays inside its own branch. Verse
            // lines are joined with "\n", so the text spans several lines.
            subtitle = SelectedLanguage==1||SelectedLanguage==2?"श्रीभगवानुवाच |\n" +
                    "अशोच्यानन्वशोचस्त्वं प्रज्ञावादांश्च भाषसे |\n" +
                    "गतासूनगतासूंश्च नानुशोचन्ति पण्डिता:||११||":"śhrī bhagavān uvācha\n" +
                    "aśhochyān-anvaśhochas-tvaṁ prajñā-vādānśh cha bhāṣhase\n" +
                    "gatāsūn-agatāsūnśh-cha nānuśhochanti paṇḍitāḥ";

            switch (SelectedLanguage) {
                case 1:// hindi
                    TopicText2 = "सर्वोच्च प्रभु ने कहा: जब आप ज्ञान के शब्द बोलते हैं, तो आप उसके लिए शोक कर रहे हैं जो दुःख के योग्य नहीं है।  बुद्धिमान विलाप न तो जीवितों के लिए करता है और न ही मृतकों के लिए।";
                    break;
                case 2 :
                    TopicText2="पुरुषोत्तम श्रीभगवान म्हणाले: पंडिताप्रमाणे बोलताना तू जे शोक करण्यायोग्य नाही त्याबद्दल शोक करीत आहेस. जे ज्ञानीजन आहेत ते जीवितांबद्दल तसेच मृतांबद्दलही शोक करीत नाहीत.";
                    break;
                default:
                    TopicText2 = "The Supreme Lord said: While you speak words of wisdom, you are mourning for that which is not worthy of grief. The wise lament neither for the living nor for the dead.";
            }


        } else if (currentRead == 5) {
            subtitle = SelectedLanguage==1||SelectedLanguage==2?"नासतो विद्यते भावो नाभावो विद्यते सत: |\n" +
                    "उभयोरपि दृष्टोऽन्तस्त्वनयोस्तत्त्वदर्शिभि:||१६||":"nāsato vidyate bhāvo nābhāvo vidyate sataḥ\n" +
                    "ubhayorapi dṛiṣhṭo ’nta stvanayos tattva-darśhibhiḥ";

            switch (SelectedLanguage) {
                case 1:// hindi
                    TopicText2 = "जो दार्शनिक पुरुष हैं, वे इस निष्कर्ष पर पहुंचे हैं कि जो असत् (भौतिक शरीर) है वह हमेशा के लिए नहीं रह सकता और जो सत् है (जीवात्मा) वह कभी नहीं बदलता। दार्शनिक पुरुष दोनों के रूपों का अध्ययन करके इस निष्कर्ष पर पहुंचे हैं।";
                    break;
                case 2 :
                    TopicText2 = "जे तत्त्वदर्शी पुरुष आहेत त्यांनी असा निष्कर्ष काढला आहे की जे असत् (भौतिक शरीर) आहे ते चिरकाल टिकू शकत नाही आणि जे सत् (जीवात्मा) आहे ते कधीच बदलत नाही.या दोन्हींच्या स्वरूपांचा अभ्यास करून तत्त्वदर्शी पुरुषांनी असा निष्कर्ष काढला आहे.";
                    break;
                default:
                    TopicText2 = "Of the transient there is no endurance, and of the eternal there is no cessation. This has verily been observed by the seers of the truth, after studying the nature of both.";
            }


        } else if (currentRead == 6) {
            subtitle = SelectedLanguage==1||SelectedLanguage==2? "अन्तवन्त इमे देहा नित्यस्योक्ता: शरीरिण: |\n" +
                    "अनाशिनोऽप्रमेयस्य तस्माद्युध्यस्व भारत||१८||":"antavanta ime dehā nityasyoktāḥ śharīriṇaḥ\n" +
                    "anāśhino ’prameyasya tasmād yudhyasva bhārata";

            switch (SelectedLanguage) {
                case 1:// hindi
                    TopicText2 = "अविनाशी और अनंत आत्मा का शरीर निश्चित रूप से समाप्त होने वाला है, इसलिए हे भरतवंश! तुम युद्ध करो।";
                    break;
                case 2 :
                    TopicText2 = "अविनाशी ,अमर्याद आणि शाश्वत जीवात्म्याच्या शरीराचा निश्चितपणे अंत होणार आहे, म्हणून हे भरतवंशजा ! तू युद्ध कर.";
                    break;
                default:
                    TopicText2 = "Only the material body is perishable; the embodied soul within is indestructible, immeasurable, and eternal. Therefore, fight, O descendent of Bharat.";
            }


        } else if (currentRead == 7) {
            subtitle = SelectedLanguage==1||SelectedLanguage==2?"य एनं वेत्ति हन्तारं यश्चैनं मन्यते हतम् |\n" +
                    "उभौ तौ न विजानीतो नायं हन्ति न हन्यते||१९||":"ya enaṁ vetti hantāraṁ yaśh chainaṁ manyate hatam\n" +
                    "ubhau tau na vijānīto nāyaṁ hanti na hanyate";

            switch (SelectedLanguage) {
                case 1:// hindi
                    TopicText2 = "जो इस आत्मा को मारने वाला समझता है तथा जो इसको मरा मानता है, वे दोनों ही नहीं जानते क्योंकि यह आत्मा वास्तव में न तो किसी को मारता है और न किसी द्वारा मारा जाता है।";
                    break;
                case 2 :
                    TopicText2 = "ज्याला वाटते की,जीवात्मा ह मारणारा आहे किंवा तो मारला जातो, तो अज्ञानात आहे कारण जीवात्मा मारीत नही किंवा मारलाही जात नाही.";
                    break;
                default:
                    TopicText2 = "Neither of them is in knowledge—the one who thinks the soul can slay and the one who thinks the soul can be slain. For truly, the soul neither kills nor can it be killed.";
            }


        } else if (currentRead == 8) {
            subtitle = SelectedLanguage==1||SelectedLanguage==2?"न जायते म्रियते वा कदाचि\n" +
                    "नायं भूत्वा भविता वा न भूय: |\n" +
                    "अजो नित्य: शाश्वतोऽयं पुराणो\n" +
                    "न हन्यते हन्यमाने शरीरे||२०||":"na jāyate mriyate vā kadāchin\n" +
                    "nāyaṁ bhūtvā bhavitā vā na bhūyaḥ\n" +
                    "ajo nityaḥ śhāśhvato ’yaṁ purāṇo\n" +
                    "na hanyate hanyamāne śharīre";

            switch (SelectedLanguage) {
                case 1:// hindi
                    TopicText2 = "आत्मा के लिए किसी भी समय कोई जन्म या मृत्यु नहीं है। वह पैदा नहीं हुआ था और वह पैदा होने वाला नहीं है। वह अजन्मा, अनन्त, चिरस्थायी और प्राचीन है। शरीर नष्ट होने पर भी नष्ट नहीं होता।";
                    break;
                case 2 :
                    TopicText2 = "कोणत्याही काळी आत्म्यासाठी जन्मही नाही आणि मृत्यूही नाही. त्याचा जन्म झाला होता असेही नाही ,त्याचा जन्म होतो असेही नाही आणि त्याचा जन्म होणार आहे असेही नाही. तो अजन्मा ,सनातन, नित्य अस्तित्वात असणारा आणि पुरातन आहे. शरीराचा नाश झाला तरी  त्याचा नाश होत नाही.";
                    break;
                default:
                    TopicText2 = "The soul is neither born, nor does it ever die; nor having once existed, does it ever cease to be. The soul is without birth, eternal, immortal, and ageless. It is not destroyed when the body is destroyed.";
            }


        } else if (currentRead == 9) {
            subtitle = SelectedLanguage==1||SelectedLanguage==2?"वेदाविनाशिनं नित्यं य एनमजमव्ययम् |\n" +
                    "कथं स पुरुष: पार्थ कं घातयति हन्ति कम्||२१||":"vedāvināśhinaṁ nityaṁ ya enam ajam avyayam\n" +
                    "kathaṁ sa puruṣhaḥ pārtha kaṁ ghātayati hanti kam";

            switch (SelectedLanguage) {
                case 1:// hindi
                    TopicText2 = "हे पार्थ! जो व्यक्ति जानता है कि आत्मा अविनाशी, अनन्त, अजन्मा और अमर है, वह किसी को कैसे मार सकता है?";
                    break;
                case 2 :
                    TopicText2 = "हे पार्थ! जो व्यक्ती जाणतो की, आत्मा हा अविनाशी, शाश्वत ,अजन्मा आणि अव्ययी आहे ,तो कोणाला कसा मारील किंवा कोणाला कसा मारवील?";
                    break;
                default:
                    TopicText2 = "O Parth, how can one who knows the soul to be imperishable, eternal, unborn, and immutable kill anyone or cause anyone to kill?";
            }


        } else if (currentRead == 10) {
            subtitle = SelectedLanguage==1||SelectedLanguage==2?"वासांसि जीर्णानि यथा विहाय\n" +
                    "नवानि गृह्णाति नरोऽपराणि |\n" +
                    "तथा शरीराणि विहाय जीर्णा\n" +
                    "न्यन्यानि संयाति नवानि देही||२२||":"vāsānsi jīrṇāni yathā vihāya\n" +
                    "navāni gṛihṇāti naro ’parāṇi\n" +
                    "tathā śharīrāṇi vihāya jīrṇānya\n" +
                    "nyāni sanyāti navāni dehī";

            switch (SelectedLanguage) {
                case 1:// hindi
                    TopicText2 = "जिस प्रकार मनुष्य पुराने वस्त्रों को त्याग कर नए वस्त्र धारण करता है, उसी प्रकार आत्मा पुराने और बेकार शरीर को त्यागकर नए भौतिक शरीर को धारण करती है।";
                    break;
                case 2 :
                    TopicText2 = "ज्याप्रमाणे मनुष्य जुन्या वस्त्रांचा त्याग करून नवीन वस्त्रे धारण करतो त्याप्रमाणे आत्माही जुन्या आणि निरुपयोगी शरीराचा त्याग करून नवीन भौतिक शरीर धारण करतो.";
                    break;
                default:
                    TopicText2 = "As a person sheds worn-out garments and wears new ones, likewise, at the time of death, the soul casts off its worn-out body and enters a new one.";
            }


        } else if (currentRead == 11) {
            subtitle = SelectedLanguage==1||SelectedLanguage==2?"नैनं छिन्दन्ति शस्त्राणि नैनं दहति पावक: |\n" +
                    "न चैनं क्लेदयन्त्यापो न शोषयति मारुत:||२३||":"nainaṁ chhindanti śhastrāṇi nainaṁ dahati pāvakaḥ\n" +
                    "na chainaṁ kledayantyāpo na śhoṣhayati mārutaḥ";

            switch (SelectedLanguage) {
                case 1:// hindi
                    TopicText2 = "इस आत्मा को शस्त्र नहीं काट सकते, इसको आग नहीं जला सकती, इसको जल नहीं गला सकता और वायु नहीं सुखा सकता।";
                    break;
                case 2 :
                    TopicText2 = "या आत्म्याचे कोणत्याही शस्त्राद्वारे तुकडे करता येत नाहीत, अग्नीद्वारे त्याला जाळता येत नाही ,पाण्याद्वारे त्याला भिजविता येत नाही तसेच वाऱ्याने त्याला सुकविताही येत नाही.";
                    break;
                default:
                    TopicText2 = "Weapons cannot shred the soul, nor can fire burn it. Water cannot wet it, nor can the wind dry it.";
            }


        } else if (currentRead == 12) {
            subtitle = SelectedLanguage==1||SelectedLanguage==2?"अव्यक्तोऽयमचिन्त्योऽयमविकार्योऽयमुच्यते |\n" +
                    "तस्मादेवं विदित्वैनं नानुशोचितुमर्हसि||२५||":"avyakto ’yam achintyo ’yam avikāryo ’yam uchyate\n" +
                    "tasmādevaṁ viditvainaṁ nānuśhochitum arhasi";

            switch (SelectedLanguage) {
                case 1:// hindi
                    TopicText2 = "इस आत्मा को अदृश्य, अकल्पनीय और अपरिवर्तनीय कहा जाता है। यह जानकर शरीर पर शोक नहीं करना चाहिए।";
                    break;
                case 2 :
                    TopicText2 = "हा आत्मा अदृश्य,कल्पनातीत आणि अपरिवर्तनीय आहे असे म्हटले जाते . हे जाणून तू शरीराबद्दल शोक करू नकोस.";
                    break;
                default:
                    TopicText2 = "The soul is spoken of as invisible, inconceivable, and unchangeable. Knowing this, you should not grieve for the body.";
            }


        } else if (currentRead == 13) {
            subtitle = SelectedLanguage==1||SelectedLanguage==2?"जातस्य हि ध्रुवो मृत्युर्ध्रुवं जन्म मृतस्य च |\n" +
                    "तस्मादपरिहार्येऽर्थे न त्वं शोचितुमर्हसि||२७||":"jātasya hi dhruvo mṛityur dhruvaṁ janma mṛitasya cha\n" +
                    "tasmād aparihārye ’rthe na tvaṁ śhochitum arhasi";

            switch (SelectedLanguage) {
                case 1:// hindi
                    TopicText2 = "जो पैदा हुआ है उसकी मृत्यु निश्चित है और जो मरा है उसका जन्म निश्चित है। इसलिए आपको अपने अपरिहार्य कर्तव्य में शोक  करना योग्य नहीं।";
                    break;
                case 2 :
                    TopicText2 = "जो जन्मला आहे त्याचा मृत्यू निश्चित आहे आणि जो मृत झाला आहे त्याचा जन्म निश्चित आहे. म्हणून तुझ्या अपरिहार्य कर्तव्यपालनात तू शोक करणे योग्य नाही.";
                    break;
                default:
                    TopicText2 = "Death is certain for one who has been born, and rebirth is inevitable for one who has died. Therefore, you should not lament over the inevitable.";
            }


        } else if (currentRead == 14) {
            subtitle = SelectedLanguage==1||SelectedLanguage==2?"अव्यक्तादीनि भूतानि व्यक्तमध्यानि भारत |\n" +
                    "अव्यक्तनिधनान्येव तत्र का परिदेवना||२८||":"avyaktādīni bhūtāni vyakta-madhyāni bhārata\n" +
                    "avyakta-nidhanānyeva tatra kā paridevanā";

            switch (SelectedLanguage) {
                case 1:// hindi
                    TopicText2 = "सभी जीव शुरू मे अव्यक्त रहते है, बीच मी व्यक्त हो जाते है और विनाश के बाद फिर से अव्यक्त हो जाते है. तो शोक करने की क्या आवश्यकता है?";
                    break;
                case 2 :
                    TopicText2 = "समस्त जीव प्रारंभी अव्यक्त असतात ,मध्यावस्थेत व्यक्त असतात आणि विनाशानंतर पुन्हा अव्यक्त होतात . म्हणून शोक करण्याची काय आवश्यकता आहे?";
                    break;
                default:
                    TopicText2 = "O scion of Bharat, all created beings are unmanifest before birth, manifest in life, and again unmanifest on death. So why grieve?";
            }


        } else if (currentRead == 15) {
            subtitle = SelectedLanguage==1||SelectedLanguage==2?"देही नित्यमवध्योऽयं देहे सर्वस्य भारत |\n" +
                    "तस्मात्सर्वाणि भूतानि न त्वं शोचितुमर्हसि||३०||":"dehī nityam avadhyo ’yaṁ dehe sarvasya bhārata\n" +
                    "tasmāt sarvāṇi bhūtāni na tvaṁ śhochitum arhasi";

            switch (SelectedLanguage) {
                case 1:// hindi
                    TopicText2 = "हे अर्जुन, शरीर के भीतर रहने वाली आत्मा अमर है; इसलिए, आपको किसी के लिए शोक नहीं करना चाहिए।";
                    break;
                case 2 :
                    TopicText2 = "हे भारातवंशजा ! या देहामध्ये जो वास करतो त्याचा कधीच वाढ होऊ शकत नाही. म्हणून कोणत्याही प्राणीमात्रांसाठी  तू शोक करण्याची आवश्यकता नाही.";
                    break;
                default:
                    TopicText2 = "O Arjun, the soul that dwells within the body is immortal; therefore, you should not mourn for anyone.";
            }


        } else if (currentRead == 16) {

            // Index 16 is the only verse taken from chapter 5, and the title chain above gives it
            // that chapter on its own.
            subtitle = SelectedLanguage==1||SelectedLanguage==2?"शक्नोतीहैव य: सोढुं प्राक्शरीरविमोक्षणात् |\n" +
                    "कामक्रोधोद्भवं वेगं स युक्त: स सुखी नर: ||२३||":"śhaknotīhaiva yaḥ soḍhuṁ prāk śharīra-vimokṣhaṇāt\n" +
                    "kāma-krodhodbhavaṁ vegaṁ sa yuktaḥ sa sukhī naraḥ  ";

            switch (SelectedLanguage) {
                case 1:// hindi
                    TopicText2 = "वर्तमान शरीर को छोड़ने से पहले, यदि मनुष्य प्राकृतिक इंद्रियों के आवेगों को सहन कर सकता है और काम और क्रोध की गति को नियंत्रित कर सकता है, तो वह ठीक से स्थित है और वह इस दुनिया में खुश है।";
                    break;
                case 2 :
                    TopicText2 = "वर्तमान शरीराचा त्याग करण्यापूर्वी, जर मनुष्य प्राकृत इंद्रियांचा आवेग सहन करू शकला आणि काम आणि क्रोध यांच्या वेगांना आवरू शकला तर तो योग्य प्रकारे स्थित आहे आणि या जगात तो सुखी असतो.";
                    break;
                default:
                    TopicText2 = "Those persons are yogis, who before giving up the body are able to check the forces of desire and anger; and they alone are happy.";
            }


        } else if (currentRead == 17) {
            // Index 17 is the only verse taken from chapter 7 and likewise has a title range of
            // just this one index.
            subtitle = SelectedLanguage==1||SelectedLanguage==2?"साधिभूताधिदैवं मां साधियज्ञं च ये विदु: |\n" +
                    "प्रयाणकालेऽपि च मां ते विदुर्युक्तचेतस: ||३०||":"sādhibhūtādhidaivaṁ māṁ sādhiyajñaṁ cha ye viduḥ\n" +
                    "prayāṇa-kāle ’pi cha māṁ te vidur yukta-chetasaḥ";

            switch (SelectedLanguage) {
                case 1:// hindi
                    TopicText2 = "जो मुझे भौतिक सृजन का निर्देशक, देवताओं का नियंत्रक, सभी यज्ञो का देवता के रूप में जानते हैं, वे मुझे मृत्यु के समय भी जान सकते हैं ।";
                    break;
                case 2 :
                    TopicText2 = "पूर्णपणे मत्परायण झालेले, जे मला भौतिक सृष्टीचा संचालक, देवतांचा नियंत्रक, सर्व यज्ञांचा अधिष्ठाता भगवंत म्हणुन जाणतात ते मृत्यूसमयी सुद्धा मला जाणू शकतात.";
                    break;
                default:
                    TopicText2 = "Those who know me as the governing principle of the adhibhūta (field of matter) and the adhidaiva (the celestial gods), and as adhiyajña (the Lord all sacrificial performances), such enlightened souls are in full consciousness of me even at the time of death.";
            }


        } else if (currentRead == 18) {
            subtitle = SelectedLanguage==1||SelectedLanguage==2?"अन्तकाले च मामेव स्मरन्मुक्त्वा कलेवरम् |\n" +
                    "य: प्रयाति स मद्भावं याति नास्त्यत्र संशय: ||५||":"anta-kāle cha mām eva smaran muktvā kalevaram\n" +
                    "yaḥ prayāti sa mad-bhāvaṁ yāti nāstyatra sanśhayaḥ";

            switch (SelectedLanguage) {
                case 1:// hindi
                    TopicText2 = "और अंत में, बस मुझे याद करते हुए, जो कोई भी अपने जीवन का त्याग करता है, वह तुरंत मेरे स्वभाव को प्राप्त कर लेता है। इसमें तो कोई शक ही नहीं है।";
                    break;
                case 2 :
                    TopicText2 = "आणि अंतकाळी केवळ माझे स्मरण करीत जो आपला देहत्याग करतो, तो तात्काळ माझ्या प्रकृतीची प्राप्ती करतो. यात मुळीच संशय नाही.";
                    break;
                default:
                    TopicText2 = "Those who relinquish the body while remembering Me at the moment of death will come to Me. There is certainly no doubt about this.";
            }


        } else if (currentRead == 19) {
            subtitle = SelectedLanguage==1||SelectedLanguage==2?"यं यं वापि स्मरन्भावं त्यजत्यन्ते कलेवरम् |\n" +
                    "तं तमेवैति कौन्तेय सदा तद्भावभावित: ||६||":"yaṁ yaṁ vāpi smaran bhāvaṁ tyajatyante kalevaram\n" +
                    "taṁ tam evaiti kaunteya sadā tad-bhāva-bhāvitaḥ";

            switch (SelectedLanguage) {
                case 1:// hindi
                    TopicText2 = "हे कौन्तेय! अपने शरीर का त्याग करते हुए, मनुष्य जिस जिस भाव का स्मरण करता है, वह निस्संदेह उस भाव को प्राप्त करता है।";
                    break;
                case 2 :
                    TopicText2 = "हे कौंतेय ! आपल्या देहाचा त्याग करीत असताना, मनुष्य ज्या ज्या भावाचे स्मरण करतो, त्या त्या भावाची तो निःसंदेह प्राप्ती करतो.";
                    break;
                default:
                    TopicText2 = "Whatever one remembers upon giving up the body at the time of death, O son of Kunti, one attains that state, being always absorbed in such contemplation.";
            }


        } else if (currentRead == 20) {
            subtitle = SelectedLanguage==1||SelectedLanguage==2?"प्रयाणकाले मनसाचलेन\n" +
                    "भक्त्या युक्तो योगबलेन चैव |\n" +
                    "भ्रुवोर्मध्ये प्राणमावेश्य सम्यक्\n" +
                    "स तं परं पुरुषमुपैति दिव्यम् ||१०||":"prayāṇa-kāle manasāchalena\n" +
                    "bhaktyā yukto yoga-balena chaiva\n" +
                    "bhruvor madhye prāṇam āveśhya samyak\n" +
                    "sa taṁ paraṁ puruṣham upaiti divyam";

            switch (SelectedLanguage) {
                case 1:// hindi
                    TopicText2 = "वह व्यक्ति, जो अंत में, दोनों भौहों में प्राणवायु को स्थिर करता है, और योग की शक्ति से अविचलित मन से, वह पूरी तरह से भक्तिपूर्ण हो जाता है और भगवत्-स्मरण में संलग्न होता है, वह निश्चित रूप से भगवान को प्राप्त करता है।";
                    break;
                case 2 :
                    TopicText2 = "जो मनुष्य, अंतकाळी दोन्ही भुवयांमध्ये प्राणवायुला स्थिर करतो आणि योगसामर्थ्याद्वारे अविचलित मनाने, पूर्णपणे भक्तीभावित होऊन भगवत्-स्मरण करण्यामध्ये युक्त होतो, त्याला निश्चितच भगवंतांची प्राप्ती होते.";
                    break;
                default:
                    TopicText2 = "One who at the time of death, with unmoving mind attained by the practice of Yog, fixes the prāṇ (life airs) between the eyebrows, and steadily remembers the Divine Lord with great devotion, certainly attains Him.";
            }


        } else if (currentRead == 21) {
            subtitle = SelectedLanguage==1||SelectedLanguage==2?"ओमित्येकाक्षरं ब्रह्म व्याहरन्मामनुस्मरन् |\n" +
                    "य: प्रयाति त्यजन्देहं स याति परमां गतिम् ||१३||":"oṁ ityekākṣharaṁ brahma vyāharan mām anusmaran\n" +
                    "yaḥ prayāti tyajan dehaṁ sa yāti paramāṁ gatim";

            switch (SelectedLanguage) {
                case 1:// hindi
                    TopicText2 = "योग साधना में स्थित होने पर परम पवित्र ॐकार का उच्चारण करते हुए, यदि कोई भगवान को याद करता है और अपने शरीर को त्याग देता है, तो वह निश्चित रूप से आध्यात्मिकता प्राप्त करेगा।";
                    break;
                case 2 :
                    TopicText2 = "योगाभ्यासामध्ये स्थित झाल्यावर परमपवित्र ॐकाराचे उच्चारण करीत, जर कोणी भगवंतांचे स्मरण केले आणि आपल्या देहाचा त्याग केला तर त्याला निश्चितच अध्यात्मिक लोकांची प्राप्ती होते.  ";
                    break;
                default:
                    TopicText2 = "One who departs from the body while remembering Me, the Supreme Personality, and chanting the syllable Om, will attain the supreme goal.";
            }


        } else if (currentRead == 22) {
            subtitle = SelectedLanguage==1||SelectedLanguage==2?"आब्रह्मभुवनाल्लोका: पुनरावर्तिनोऽर्जुन |\n" +
                    "मामुपेत्य तु कौन्तेय पुनर्जन्म न विद्यते ||१६||":"ā-brahma-bhuvanāl lokāḥ punar āvartino ’rjuna\n" +
                    "mām upetya tu kaunteya punar janma na vidyate";

            switch (SelectedLanguage) {
                case 1:// hindi
                    TopicText2 = "प्राकृत दुनिया के सबसे ऊंचे ब्रह्मलोक से लेकर सबसे नीचे तक, सभी लोक दुःख के स्थान हैं। इन लोकों में लगातार जन्म और मृत्यु होती है। लेकिन हे कौंतेया ! वह जो मेरे धाम को प्राप्त करता है, उसका कभी पुनर्जन्म नहीं होता।";
                    break;
                case 2 :
                    TopicText2 = "प्राकृत जगतातल्या अत्युच्च ब्राह्मलोकापासून ते सर्वांत खालच्या लोकांपर्यंत सर्व लोक दुःखाची स्थाने आहेत. या लोकांत वारंवार जन्म-मृत्यू होतात. परंतु हे कौंतेया ! जो माझ्या धामाची प्राप्ती करतो त्याला कधीच पुनर्जन्म नसतो.";
                    break;
                default:
                    TopicText2 = "In all the worlds of this material creation, up to the highest abode of Brahma, you will be subject to rebirth, O Arjun. But on attaining My Abode, O son of Kunti, there is no further rebirth.";
            }


        } else if (currentRead == 23) {
            subtitle = SelectedLanguage==1||SelectedLanguage==2?"अग्निर्ज्योतिरह: शुक्ल: षण्मासा उत्तरायणम् |\n" +
                    "तत्र प्रयाता गच्छन्ति ब्रह्म ब्रह्मविदो जना: ||२४||":"agnir jyotir ahaḥ śhuklaḥ ṣhaṇ-māsā uttarāyaṇam\n" +
                    "tatra prayātā gachchhanti brahma brahma-vido janāḥ";

            switch (SelectedLanguage) {
                case 1:// hindi
                    TopicText2 = "जो लोग परब्रह्म को जानते हैं, अग्निदेवता के प्रभाव में, प्रकाश में, दिन के शुभ समय में, शुक्लपक्ष में या जब सूर्य उत्तरायण में होता है, उन छह महीनों में इस भौतिक संसार में, मृत्यु के बाद, व्यक्ति परब्रह्म को प्राप्त करता है।";
                    break;
                case 2 :
                    TopicText2 = "जे परब्रह्माला जाणतात ते, अग्निदेवतेच्या प्रभावामध्ये, प्रकाशामध्ये, दिवसाच्या शुभक्षणी, शुक्लपक्षामध्ये अथवा सूर्य जेव्हा उत्तरायणात असतो, त्या सहा महिन्यांमध्ये या भौतिक जगतात मृत्यू झाल्यावर परब्रह्माची प्राप्ती करतो.    ";
                    break;
                default:
                    TopicText2 = "Those who know the Supreme Brahman, and who depart from this world, during the six months of the sun’s northern course, the bright fortnight of the moon, and the bright part of the day, attain the supreme destination.";
            }

           } else if (currentRead == 24) {
            subtitle = SelectedLanguage==1||SelectedLanguage==2?"धूमो रात्रिस्तथा कृष्ण: षण्मासा दक्षिणायनम् |\n" +
                    "तत्र चान्द्रमसं ज्योतिर्योगी प्राप्य निवर्तते ||२५||":"dhūmo rātris tathā kṛiṣhṇaḥ ṣhaṇ-māsā dakṣhiṇāyanam\n" +
                    "tatra chāndramasaṁ jyotir yogī prāpya nivartate";

            switch (SelectedLanguage) {
                case 1:// hindi
                    TopicText2 = "धुआँ, रात कृष्णपक्ष या दक्षिणायन में जो योगी की मृत्यु हो जाती है वह चंद्रलोक को प्राप्त करता है, लेकिन वह लौट आता है।";
                    break;
                case 2 :
                    TopicText2 = "धूर, रात्र कृष्णपक्ष किंवा दक्षिणायनामध्ये जो योगी मरण पावतो तो चंद्रलोकाची प्राप्ती करतो, परंतु तो पुन्हा परत येतो. ";
                    break;
                default:
                    TopicText2 = "The practitioners of Vedic rituals, who pass away during the six months of the sun’s southern course, the dark fortnight of the moon, the time of smoke, the night, attain the celestial abodes. After enjoying celestial pleasures, they again return to the earth. ";
            }

        } else if (currentRead == 25) {
            subtitle = SelectedLanguage==1||SelectedLanguage==2?"शुक्लकृष्णे गती ह्येते जगत: शाश्वते मते |\n" +
                    "एकया यात्यनावृत्तिमन्ययावर्तते पुन: ||२६||":"śhukla-kṛiṣhṇe gatī hyete jagataḥ śhāśhvate mate\n" +
                    "ekayā yātyanāvṛittim anyayāvartate punaḥ";

            switch (SelectedLanguage) {
                case 1:// hindi
                    TopicText2 = "वैदिक मत के अनुसार, प्रकाशमय आणि अंधकारमय इस दुनिया से बाहर निकलने के दो तरीके हैं। जब आदमी प्रकाश के मार्ग से प्रस्थान करता है, तो वह वापस नहीं लौटता है; लेकिन जब वह अंधेरे के मार्ग से प्रस्थान करता है, तो वह वापस आता है।";
                    break;
                case 2 :
                    TopicText2 = "वैदिक मतानुसार, प्रकाशमय आणि अंधकारमय असे या जगतातून प्रयाण करण्याचे दोन मार्ग आहेत. जेव्हा मनुष्य प्रकाशमय मार्गातून प्रयाण करतो तेव्हा तो परत येत नाही; परंतु जेव्हा अंधकारमय मार्गातून प्रयाण करतो तेव्हा तो परत येतो.";
                    break;
                default:
                    TopicText2 = "These two, bright and dark paths, always exist in this world. The way of light leads to liberation and the way of darkness leads to rebirth.";
            }


        } else if (currentRead == 26) {
            // Indices 26 and 27 share the chapter 9 title; adding a verse after 27 from another
            // chapter needs a new title range as well as a new branch here.
            subtitle = SelectedLanguage==1||SelectedLanguage==2?"अश्रद्दधाना: पुरुषा धर्मस्यास्य परन्तप |\n" +
                    "अप्राप्य मां निवर्तन्ते मृत्युसंसारवर्त्मनि ||३||":"aśhraddadhānāḥ puruṣhā dharmasyāsya parantapa\n" +
                    "aprāpya māṁ nivartante mṛityu-samsāra-vartmani";

            switch (SelectedLanguage) {
                case 1:// hindi
                    TopicText2 = "हे परंतप अर्जुन! जिन लोगों को भक्ति के इस मार्ग में विश्वास नहीं है, वे मुझे प्राप्त नहीं कर सकते। इसलिए इस भौतिक दुनिया में वे जन्म और मृत्यु के मार्ग पर लौटते हैं।";
                    break;
                case 2 :
                    TopicText2 = "हे परंतप अर्जुना ! ज्यांची या भक्तिमार्गावर श्रद्धा नाही त्यांना माझी प्राप्ती होऊ शकत नाही. म्हणून या भौतिक जगतामध्ये जन्म-मृत्युच्या मार्गावर त्यांचे पुनरागमन होते.";
                    break;
                default:
                    TopicText2 = "People who have no faith in this dharma are unable to attain Me, O conqueror of enemies. They repeatedly come back to this world in the cycle of birth and death.";
            }


        } else if (currentRead == 27) {
            subtitle = SelectedLanguage==1||SelectedLanguage==2?"ते तं भुक्त्वा स्वर्गलोकं विशालं\n" +
                    "क्षीणे पुण्ये मर्त्यलोकं विशन्ति |\n" +
                    "एवं त्रयीधर्ममनुप्रपन्ना\n" +
                    "गतागतं कामकामा लभन्ते ||२१||":"te taṁ bhuktvā swarga-lokaṁ viśhālaṁ\n" +
                    "kṣhīṇe puṇye martya-lokaṁ viśhanti\n" +
                    "evaṁ trayī-dharmam anuprapannā\n" +
                    "gatāgataṁ kāma-kāmā labhante";

            switch (SelectedLanguage) {
                case 1:// hindi
                    TopicText2 = "इस प्रकार, स्वर्ग के अनंत सुखों का आनंद लेने के बाद, पुण्यकर्म कमजोर होणे के बाद वे मृत्यु के इस संसार में लौट आते हैं। इस प्रकार जो लोग वेदोक्त धर्म का पालन करके कामुक आनंद प्राप्त करते हैं उन्हें बार-बार जन्म और मृत्यु के चक्र में पड़ना पड़ता है।";
                    break;
                case 2 :
                    TopicText2 = "याप्रमाणे स्वर्गलोकातील अमर्याद विषयसुखाचा भोग घेऊन पुण्यकर्म क्षीण झाल्यावर ते पुन्हा या मृत्युलोकात परत येतात. अशा रीतीने वेदोक्त धर्माचे पालन करून जे इंद्रीयोपभोग प्राप्त करतात, त्यांना पुनः पुन्हा केवळ जन्म-मृत्युच्या चक्रात पडावे लागते.";
                    break;
                default:
                    TopicText2 = "When they have enjoyed the vast pleasures of heaven, the stock of their merits being exhausted, they return to the earthly plane. Thus, those who follow the Vedic rituals, desiring objects of enjoyment, repeatedly come and go in this world.";
            }


        } else if (currentRead == 28) {
            // Index 28 is the last handled position. Anything above it reaches the early return,
            // so extending the topic means adding a title range, a branch like this one, and
            // keeping the switch default in place.
            subtitle = SelectedLanguage==1||SelectedLanguage==2?"रजसि प्रलयं गत्वा कर्मसङ्गिषु जायते |\n" +
                    "तथा प्रलीनस्तमसि मूढयोनिषु जायते ||१५||":"rajasi pralayaṁ gatvā karma-saṅgiṣhu jāyate\n" +
                    "tathā pralīnas tamasi mūḍha-yoniṣhu jāyate";

            switch (SelectedLanguage) {
                case 1:// hindi
                    TopicText2 = "जब रजोगुण में मनुष्य की मृत्यु होती है, तो वह सकाम कर्म में लगे व्यक्ति में पैदा होता है, और जब वह तमोगुण में मनुष्य की मृत्यु होती है, तो वह पशु योनि में जन्म लेता है।";
                    break;
                case 2 :
                    TopicText2 = "जेव्हा मनुष्याचा रजोगुणामध्ये मृत्यू होतो तेव्हा तो सकाम कर्मांमध्ये संलग्न झालेल्या मनुष्यात जन्म घेतो आणि जेव्हा तामोगुणामध्ये मृत्यू होतो तेव्हा तो पशु योनीमध्ये जन्म घेतो. ";
                    break;
                default:
                    TopicText2 = "Those who die with prevalence of the mode of passion are born among people driven by work, while those dying in the mode of ignorance take birth in the animal kingdom.";
            }
        } else {
            // Any index outside 0 to 28 ends up here and returns before anything is written, so
            // chapterTitle, subtitle, footerText and TopicTranciption2 keep whatever the previous
            // call left (null before the first in-range call). This return is also what lets the
            // footerText assignment below compile. Every other branch assigns TopicText2 in all
            // switch paths, so without it the local would not be definitely assigned.
            return;
        }



        // This is the only place footerText is written. Because of the early return, it changes
        // only when chapterTitle and subtitle were also set in this same call.
        footerText = TopicText2;


    }

    /**
     * These are the results of loadVerse. They start as null and are replaced only by a call with
     * an index from 0 to 28.
     */
    public String chapterTitle,subtitle,footerText;

}
