package com.zalrovik.bhagavadgita;

import android.content.SharedPreferences;

import b.b.c.k;

/**
 * Holds the strings for the verse last passed to loadVerse. The method overwrites the four public
 * string fields, and they are read after it returns.
 */
public class LoveTopicActivity extends k {

    public boolean nightMode;

    /**
     * chapterTitle and textFour always hold the title and the translation. The other two depend on
     * verseNo. For 0 to 7, textTwo is the Devanagari verse and textThree its transliteration. For
     * 8 to 39, textTwo is the Devanagari for language 1 or 2 and the transliteration otherwise,
     * and textThree is not set. All four are null until a call with verseNo in 0..39.
     */
    public String chapterTitle, textTwo, textThree, textFour;

    /**
     * Copied from preferences on each loadVerse call. Only 1 and 2 are tested, so every other
     * value, including 0 and negatives, selects English.
     */
    public int language;

    /**
     * Reassigned on every loadVerse call rather than kept from an earlier one.
     */
    public SharedPreferences preferences;

    // Reads the saved language (1 = Hindi, 2 = Marathi, otherwise English) and fills in the
    // chapter title, the verse, its transliteration and its translation for the given verse.
    public final void loadVerse(int verseNo) {
        // The stored language is only seen if it was written to this same file name. Reading on
        // every call means a language changed since the last call takes effect on the next one,
        // without recreating the activity.
        preferences = getApplicationContext().getSharedPreferences("com.zalrovik.bhagavadgita", MODE_PRIVATE);
        // A missing key gives 1, so with nothing stored the Hindi text is shown. If the key holds
        // a value that is not an int, getInt throws ClassCastException.
        language = preferences.getInt("SelectLanguage", 1);

        //verseNo : for chapter title
        if (verseNo >= 0 && verseNo <= 7) //Chapter 1, verses 0-7
        {
            // Hindi and Marathi share one Devanagari title, so between those two only the
            // translation differs. These ranges must cover the same verseNo values as the text
            // chain below. A verseNo added there without a range here keeps the previous
            // chapterTitle.
            if (language == 1 || language == 2) chapterTitle = "अध्याय १, अर्जुनविषाद योग";
            else chapterTitle = "Chapter 1, Arjun Viṣhād Yog";
        } else if (verseNo == 8 || verseNo == 9) //Chapter 2, verses 8-9
        {
            if (language == 1 || language == 2) chapterTitle = "अध्याय २, सांख्य योग";
            else chapterTitle = "Chapter 2, Sānkhya Yog";
        } else if (verseNo == 10 || verseNo == 11 || verseNo == 12) //Chapter 4, verses 10-12
        {
            if (language == 1 || language == 2) chapterTitle = "अध्याय ४, ज्ञानकर्मसंन्यास योग ";
            else chapterTitle = "Chapter 4, Jñāna Karm Sanyās Yog";
        } else if (verseNo == 13 || verseNo == 14 || verseNo == 15) //Chapter 6, verses 13-15
        {
            if (language == 1 || language == 2) chapterTitle = "अध्याय ६, ध्यान योग";
            else chapterTitle = "Chapter 6, Dhyān Yog";
        } else if (verseNo == 16) //Chapter 7, verse 16
        {
            if (language == 1 || language == 2) chapterTitle = "अध्याय ७, ज्ञानविज्ञान योग";
            else chapterTitle = "Chapter 7, Jñāna Vijñāna Yog";
        } else if (verseNo == 17 || verseNo == 18) //Chapter 8, verses 17-18
        {
            if (language == 1 || language == 2) chapterTitle = "अध्याय ८, अक्षरब्रह्म योग";
            else chapterTitle = "Chapter 8, Akṣhar Brahma Yog";
        } else if (verseNo >= 19 && verseNo <= 23) //Chapter 9, verses 19-23
        {
            if (language == 1 || language == 2) chapterTitle = "अध्याय ९, राजविद्या राजगृह्य योग";
            else chapterTitle = "Chapter 9, Rāja Vidyā Rāja Gruhyā Yog";
        } else if (verseNo == 24 || verseNo == 25 || verseNo == 26) //Chapter 10, verses 24-26
        {
            if (language == 1 || language == 2) chapterTitle = "अध्याय १०, विभूती योग";
            else chapterTitle = "Chapter 10, Vibhūti Yog";
        } else if (verseNo >= 27 && verseNo <= 37) //Chapter 12, verses 27-37
        {
            if (language == 1 || language == 2) chapterTitle = "अध्याय १२, भक्ति योग";
            else chapterTitle = "Chapter 12, Bhakti Yog";
        } else if (verseNo == 38 || verseNo == 39) //Chapter 18, verses 38-39
        {
            // There is no final else, so a verseNo below 0 or above 39 leaves chapterTitle as the
            // previous call left it, or null on the first call.
            if (language == 1 || language == 2) chapterTitle = "अध्याय १८, मोक्षसंन्यास योग";
            else chapterTitle = "Chapter 18, Mokṣha Sanyās Yog";
        }

        //verseNo : for verse text, transliteration and translation
        if (verseNo == 0) {
            // verseNo is a position in this collection, not a verse number; the number between the
            // double bars is the verse within its chapter. For example, verseNo 0 is chapter 1,
            // verses 21 and 22, and verseNo 27 is chapter 12, verse 2.
            textTwo = "अर्जुन उवाच |\n" +
                    "सेनयोरुभयोर्मध्ये रथं स्थापय मेऽच्युत ||२१||\n" +
                    "यावदेतान्निरीक्षेऽहं योद्धुकामानवस्थितान् |\n" +
                    "कैर्मया सह योद्धव्यमस्मिन् रणसमुद्यमे ||२२||";
            // For verseNo 0 to 7 the Devanagari goes to textTwo and the transliteration to
            // textThree whatever the language.
            textThree = "arjuna uvācha\n" +
                    "senayor ubhayor madhye rathaṁ sthāpaya me ’chyuta\n" +
                    "yāvadetān nirīkṣhe ’haṁ yoddhu-kāmān avasthitān\n" +
                    "kairmayā saha yoddhavyam asmin raṇa-samudyame";
            // In this range only textFour depends on language.
            if (language == 1)
                textFour = "अर्जुन ने कहा: हे अच्युत! कृपया मेरे रथ को दोनों सेनाओं के बीच ले जाइए ताकि मैं उन सभी उपस्थित लोगों को देख सकूँ जो यहाँ लड़ने की इच्छा से प्रेरित हैं और जिनके साथ मुझे इस भयंकर लड़ाई में लड़ना है।";
            else if (language == 2) //Marathi
                textFour = "अर्जुन म्हणाला: हे अच्युत ! कृपया माझा रथ दोन्ही सैन्यांच्या मध्ये घेऊन चला म्हणजे येथे युद्ध करणाऱ्या इच्छेने प्रेरित झालेल्या आणि ज्यांच्याबरोबर मला या भयंकर शस्त्रास्त्रस्पर्धेमध्ये संघर्ष करावयाचा आहे, त्या सर्व उपस्थितांना मी पाहू शकेन.";
            else
                textFour = "Arjun said: O Infallible One, please take my chariot to the middle of both armies, so that I may look at the warriors arrayed for battle, whom I must fight in this great combat.";
        } else if (verseNo == 1) {
            // The first line names the speaker and carries no verse marker, so this entry has one
            // more line than the verse itself.
            textTwo = "अर्जुन उवाच |\n" +
                    "दृष्ट्वेमं स्वजनं कृष्ण युयुत्सुं समुपस्थितम् |\n" +
                    "सीदन्ति मम गात्राणि मुखं च परिशुष्यति ||२८||";
            textThree = "arjuna uvācha\n" +
                    "dṛiṣhṭvemaṁ sva-janaṁ kṛiṣhṇa yuyutsuṁ samupasthitam\n" +
                    "sīdanti mama gātrāṇi mukhaṁ cha pariśhuṣhyati";
            if (language == 1)
                textFour = "अर्जुन बोले- हे कृष्ण! युद्ध क्षेत्र में डटे हुए युद्ध के अभिलाषी इस स्वजनसमुदाय को देखकर मेरे अंग शिथिल हुए जा रहे हैं और मुख सूखा जा रहा है तथा मेरे शरीर में कम्प एवं रोमांच हो रहा है।";
            else if (language == 2)
                textFour = "अर्जुन म्हणाला: हे कृष्ण !, या प्रकारे युद्ध करण्याच्या इच्छेने प्रेरित झालेल्या माझ्या नातेवाईकांना आणि मित्रांना पाहून माझ्या शरीराच्या सर्व अवयवांना कंप सुटला आहे आणि माझे मुख कोरडे पडले आहे.";
            else
                textFour = "Arjun said: O Krishna, seeing my own kinsmen arrayed for battle here and intent on killing each other, my limbs are giving way and my mouth is drying up.";
        } else if (verseNo == 2) {
            // An entry may span verses; this one carries the markers for verses 29 and 30.
            textTwo = "वेपथुश्च शरीरे मे रोमहर्षश्च जायते ||२९||\n" +
                    "गाण्डीवं स्रंसते हस्तात्त्वक्चै व परिदह्यते |\n" +
                    "न च शक्नोम्यवस्थातुं भ्रमतीव च मे मन: ||३०||";
            textThree = "vepathuśh cha śharīre me roma-harṣhaśh cha jāyate\n" +
                    "gāṇḍīvaṁ sraṁsate hastāt tvak chaiva paridahyate\n" +
                    "na cha śhaknomy avasthātuṁ bhramatīva cha me manaḥ";
            if (language == 1)
                textFour = "मेरा पूरा शरीर कांप राहा है; मेरे बाल सिरे पर खड़े हैं। मेरा धनुष, गांडीव, मेरे हाथ से फिसल रहा है, और मेरी त्वचा जल रही है। मैं यहां थोड़ी देर के लिए भी नहीं ठहर सकता। मैं खुद को भूल रहा हूं और मेरा दिमाग घूम रहा है।";
            else if (language == 2)
                textFour = "माझ्या संपूर्ण शरीराला कंप सुटला आहे ,माझ्या शरीरावर रोमांच उभे आहेत. माझ्या हातातून गांडीव धनुष्य गळू लागले आहे आणि त्वचेचा दाह होत आहे. मला येथे थोडा वेळसुद्धा उभे राहेन शक्य नाही.मला स्वतःचाच विसर पडत चालला आहे आणि माझे मन चक्रावून गेले आहे. ";
            else
                textFour = "My whole body shudders; my hair is standing on end.My bow, the Gāṇḍīv, is slipping from my hand, and my skin is burning all over.My mind is in quandary and whirling in confusion; I am unable to hold myself steady any longer. ";
        } else if (verseNo == 3) {
            textTwo = "येषामर्थे काङ्क्षितं नो राज्यं भोगा: सुखानि च |\n" +
                    "त इमेऽवस्थिता युद्धे प्राणांस्त्यक्त्वा धनानि च ||३३||";
            textThree = "yeṣhām arthe kāṅkṣhitaṁ no rājyaṁ bhogāḥ sukhāni cha\n" +
                    "ta ime ’vasthitā yuddhe prāṇāṁs tyaktvā dhanāni cha";
            if (language == 1)
                textFour = "हे गोविंद! यदि वे लोग जिनके लिए हम राज्य चाहते हैं, खुशी और यहां तक कि जीवन भी अब इस युद्ध के मैदान में युद्ध के लिए तैयार हैं, तो हमारे लिए इन सबका क्या उपयोग है?";
            else if (language == 2)
                textFour = " हे  गोविंद! ज्यांच्यासाठी आम्ही राज्याची, सुखाची व जीविताची देखील इच्छा करावी तेच जर आता या रणांगणावर युद्धाकरिता सज्ज झाले आहेत तर मग आम्हाला त्या सर्वाचा काय लाभ आहे?";
            else
                textFour = "Of what avail will be a kingdom, pleasures, or even life itself, when the very persons for whom we covet them, are standing before us for battle?";
        } else if (verseNo == 4) {
            textTwo = "एतान्न हन्तुमिच्छामि घ्नतोऽपि मधुसूदन |\n" +
                    "अपि त्रैलोक्यराज्यस्य हेतो: किं नु महीकृते ||३५||";
            textThree = "etān na hantum ichchhāmi ghnato ’pi madhusūdana\n" +
                    "api trailokya-rājyasya hetoḥ kiṁ nu mahī-kṛite";
            if (language == 1)
                textFour = "हे जनार्दन! मैं उन्हें केवल पृथ्वी ही नहीं, तीनों लोकों के राज्य के बदले में लढणे के लिए तैयार नही।";
            else if (language == 2)
                textFour = "हे जनार्दन! पृथ्वीच काय तर तिन्ही लोकांच्या राज्याच्या बदल्यातही मी त्यांच्याशी  लढण्यास तयार नाही. ";
            else
                textFour = "O Madhusudan, I do not wish to slay them, even if they attack me. If we kill the sons of Dhritarashtra, what satisfaction will we derive from the dominion over the three worlds, what to speak of this Earth?";
        } else if (verseNo == 5) {
            textTwo = "निहत्य धार्तराष्ट्रान्न: का प्रीति: स्याज्जनार्दन |\n" +
                    "पापमेवाश्रयेदस्मान्हत्वैतानाततायिन: ||३६ ||";
            textThree = "nihatya dhārtarāṣhṭrān naḥ kā prītiḥ syāj janārdana\n" +
                    "pāpam evāśhrayed asmān hatvaitān ātatāyinaḥ";
            if (language == 1)
                textFour = "धृतराष्ट्र के बेटों को मारने से हमें क्या खुशी मिलेगी? भले ही वे आक्रामक हों, अगर हम उन्हें मार देंगे तो पाप निश्चित रूप से हमारे ऊपर आ जाएगा।";
            else if (language == 2)
                textFour = "धृतराष्ट्राच्या पुत्रांना ठार मारण्यात आपल्याला काय आनंद होईल? जरी ते आक्रमक असले, तरी आपण त्यांना मारले तर पाप आपल्यावर नक्कीच येईल.";
            else
                textFour = "O Maintainer of all living entities, what pleasure will we derive from killing the sons of Dhritarasthra? Even though they may be aggressors, sin will certainly come upon us if we slay them.";
        } else if (verseNo == 6) {
            textTwo = "तस्मान्नार्हा वयं हन्तुं धार्तराष्ट्रान्स्वबान्धवान् |\n" +
                    "स्वजनं हि कथं हत्वा सुखिन: स्याम माधव ||३७||";
            textThree = "tasmān nārhā vayaṁ hantuṁ dhārtarāṣhṭrān sa-bāndhavān\n" +
                    "sva-janaṁ hi kathaṁ hatvā sukhinaḥ syāma mādhava";
            if (language == 1)
                textFour = "इसलिए, धृतराष्ट्रपुत्रों और हमारे दोस्तों को मारना हमारे लिए सही नहीं है। हमे इससे कैसे लाभ होगा? हे माधव! अपने ही रिश्तेदारों को मारकर हम कैसे खुश रह सकते हैं?";
            else if (language == 2)
                textFour = "म्हणून,धृतराष्ट्रपुत्रांना आणि आपल्या मित्रांना मारणे आपल्यासाठी योग्य नाही. यापासून आम्हाला काय लाभ होणार आहे? हे माधव! आपल्याच नातलगांची हत्या करून आम्ही कसे सुखी होऊ?";
            else
                textFour = "Hence, it does not behoove us to kill our own cousins, the sons of Dhritarashtra, and friends. O Madhav (Krishna), how can we hope to be happy by killing our own kinsmen?";
        } else if (verseNo == 7) {
            textTwo = "अहो बत महत्पापं कर्तुं व्यवसिता वयम् |\n" +
                    "यद्राज्यसुखलोभेन हन्तुं स्वजनमुद्यता: ||४५||";
            textThree = "aho bata mahat pāpaṁ kartuṁ vyavasitā vayam\n" +
                    "yad rājya-sukha-lobhena hantuṁ sva-janam udyatāḥ";
            if (language == 1)
                textFour = "उफ़! यह कितना अद्भुत है कि हम एक भयानक पाप करने के लिए तैयार हैं! राज्य के सुख का आनंद लेने के लिए उत्सुक, हम अपने रिश्तेदारों को मारने के लिए तैयार है ।";
            else if (language == 2)
                textFour = "अरेरे! आम्ही भयंकर पाप करण्यास तयार झालो आहोत हे किती चमत्कारिक आहे ! राज्यसुख भोगण्याच्या लोभाने उद्युक्त झाल्यामुळे आम्ही आमच्या नातलगांनाही मारण्यास तयार झालो आहोत.";
            else
                textFour = "Alas! How strange it is that we have set our mind to perform this great sin. Driven by the desire for kingly pleasures, we are intent on killing our own kinsmen.";
        } else if (verseNo == 8) {
            // From verseNo 8 onward textThree is not assigned, so it keeps whatever an earlier
            // call left in it, or null. Here textTwo holds the Devanagari for language 1 or 2 and
            // the transliteration otherwise. A reader of the English gets the transliteration
            // where the others get the script.
            if (language == 1 || language == 2) {
                textTwo = "अर्जुन उवाच |\n" +
                        "कथं भीष्ममहं सङ्ख्ये द्रोणं च मधुसूदन |\n" +
                        "इषुभि: प्रतियोत्स्यामि पूजार्हावरिसूदन||४||";
                // This arm is reached only for language 1 or 2, so the false side of the test
                // means 2, Marathi.
                textFour = (language == 1) ? "अर्जुन ने कहा: हे मधुसूदन! मैं भीष्म, द्रोण जैसे व्यक्ति को, जो मेरे लिए पूजनीय हैं, मैं तीरो से पलटवार कैसे कर सकता हूं?" : "अर्जुन म्हणाला: हे मधुसूदना! मला पूजनीय असणाऱ्या भीष्म ,द्रोणांसारख्या व्यक्तीवर मी बाणांनी प्रतिहल्ला कसा करू शकेन?";
            } else {
                // The transliteration takes the Devanagari's place in textTwo, not textThree.
                textTwo = "arjuna uvācha\n" +
                        "kathaṁ bhīṣhmam ahaṁ sankhye droṇaṁ cha madhusūdana\n" +
                        "iṣhubhiḥ pratiyotsyāmi pūjārhāvari-sūdana";
                textFour = "Arjun said: O Madhusudan, how can I shoot arrows in battle on men like Bheeshma and Dronacharya, who are worthy of my worship, O destroyer of enemies?";
            }
        } else if (verseNo == 9) {
            if (language == 1 || language == 2) {
                // Entries run from two to four lines. This one has four, each ending in a line
                // break except the last.
                textTwo = "गुरूनहत्वा हि महानुभावान्\n" +
                        "श्रेयो भोक्तुं भैक्ष्यमपीह लोके |\n" +
                        "हत्वार्थकामांस्तु गुरूनिहैव\n" +
                        "भुञ्जीय भोगान् रुधिरप्रदिग्धान्||५||";
                textFour = (language == 1) ? "मेरे गुरु जो महात्मा हैं उनकी हत्या करके जीने के बजाय भीख मांगकर जीना अधिक बेहतर है। भले ही वे भौतिक लाभ चाहते हैं, वे बुजुर्ग हैं। अगर वे मारे गए तो सभी कष्ट खूनी हो जायेंगे।" : "महात्मासम असणाऱ्या माझ्या गुरुजनांना मारून जगण्यापेक्षा भिक्षा मागून जगणे अधिक श्रेयस्कर आहे. जरी त्यांना भौतिक लाभाची इच्छा असली तरी ते ज्येष्ठ आहेत.जर त्यांची हत्या केली तर आपले सर्व भोग रक्तरंजित होतील.";
            } else {
                textTwo = "gurūnahatvā hi mahānubhāvān\n" +
                        "śhreyo bhoktuṁ bhaikṣhyamapīha loke\n" +
                        "hatvārtha-kāmāṁstu gurūnihaiva\n" +
                        "bhuñjīya bhogān rudhira-pradigdhān";
                textFour = "It would be better to live in this world by begging, than to enjoy life by killing noble elders, who are my teachers. If we kill them, the wealth and pleasures we enjoy will be tainted with blood.";
            }

        } else if (verseNo == 10) {
            if (language == 1 || language == 2) {
                textTwo = "यदा यदा हि धर्मस्य ग्लानिर्भवति भारत |\n" +
                        "अभ्युत्थानमधर्मस्य तदात्मानं सृजाम्यहम् ||७||";
                textFour = (language == 1) ? "जब भी और जहाँ भी धर्माचरण का पतन होता है और अधर्म प्रबल होता है, उस समय हे भारता ! मैं खुद अवतार लेता हू।" : "जेव्हा जेव्हा आणि जेथे जेथे धर्माचरणाचा ऱ्हास होतो आणि अधर्माचे वर्चस्व होते, त्या वेळी हे भारता ! मी स्वतः अवतीर्ण होतो.";
            } else {
                textTwo = "yadā yadā hi dharmasya glānir bhavati bhārata\n" +
                        "abhyutthānam adharmasya tadātmānaṁ sṛijāmyaham";
                textFour = "Whenever there is a decline in righteousness and an increase in unrighteousness, O Arjun, at that time I manifest myself on earth.";
            }

        } else if (verseNo == 11) {
            if (language == 1 || language == 2) {
                textTwo = "परित्राणाय साधूनां विनाशाय च दुष्कृताम् |\n" +
                        "धर्मसंस्थापनार्थाय सम्भवामि युगे युगे ||८||";
                textFour = (language == 1) ? "भक्तों के उद्धार के लिए और दुष्टों के विनाश के लिए और धर्म की पुनर्स्थापना के लिए, मैं खुद को युगों युगों में प्रकट करता हूं।" : "भक्तांचा उद्धार करण्याकरिता आणि दुष्टांचा विनाश करण्याकरिता तसेच धर्माची पुनर्स्थापना करण्याकरिता मी स्वतः युगायुगात प्रकट होतो.";
            } else {
                textTwo = "paritrāṇāya sādhūnāṁ vināśhāya cha duṣhkṛitām\n" +
                        "dharma-sansthāpanārthāya sambhavāmi yuge yuge";
                textFour = "To protect the righteous, to annihilate the wicked, and to reestablish the principles of dharma I appear on this earth, age after age.";
            }
        } else if (verseNo == 12) {
            if (language == 1 || language == 2) {
                textTwo = "ये यथा मां प्रपद्यन्ते तांस्तथैव भजाम्यहम् |\n" +
                        "मम वर्त्मानुवर्तन्ते मनुष्या: पार्थ सर्वश: ||११||";
                textFour = (language == 1) ? "जो जिस भी भाव से मेरी शरण मे आते है, उसके अनुरूप मै उन्हे फल देता हू। हे पार्थ! हर कोई हर तरह से मेरी राह पर चलता है।" : "जे ज्या भावाने मला शरण येतात, त्याच्या अनुरूप फळ मी त्यांना देतो. हे पार्था ! सर्वजन माझ्या मार्गाचे सर्व प्रकारे अनुसरण करतात.";
            } else {
                textTwo = "ye yathā māṁ prapadyante tāns tathaiva bhajāmyaham\n" +
                        "mama vartmānuvartante manuṣhyāḥ pārtha sarvaśhaḥ";
                textFour = "In whatever way people surrender unto me, I reciprocate with them accordingly. Everyone follows my path, knowingly or unknowingly, O son of Pritha.";
            }


        } else if (verseNo == 13) {
            if (language == 1 || language == 2) {
                textTwo = "युञ्जन्नेवं सदात्मानं योगी विगतकल्मष: |\n" +
                        "सुखेन ब्रह्मसंस्पर्शमत्यन्तं सुखमश्नुते ||२८||";
                textFour = (language == 1) ? "इस प्रकार योगी, जो निरंतर योग के अभ्यास में लगा रहता है, सभी भौतिक दोषों से मुक्त हो जाता है और भगवान की दिव्य प्रेममयी सेवा में पूर्ण आनंद की सर्वोच्च स्थिति को प्राप्त कर लेता है।" : "याप्रमाणे योगाभ्यासामध्ये निरंतर युक्त असलेला योगी सर्व भौतिक दोषांतून मुक्त होतो आणि भगवंतांच्या दिव्या प्रेममयी सेवेमध्ये , परिपूर्ण सुखाच्या परमोच्च अवस्थेची प्राप्ती करतो.";
            } else {
                textTwo = "yuñjann evaṁ sadātmānaṁ yogī vigata-kalmaṣhaḥ\n" +
                        "sukhena brahma-sansparśham atyantaṁ sukham aśhnute";
                textFour = "The self-controlled yogi, thus uniting the self with God, becomes free from material contamination, and being in constant touch with the Supreme, achieves the highest state of perfect happiness.";
            }
        } else if (verseNo == 14) {
            if (language == 1 || language == 2) {
                textTwo = "यो मां पश्यति सर्वत्र सर्वं च मयि पश्यति |\n" +
                        "तस्याहं न प्रणश्यामि स च मे न प्रणश्यति ||३०||";
                textFour = (language == 1) ? "वह जो मुझे हर जगह देखता है और मुझमें सब कुछ देखता है, मैं उसे कभी अलग नहीं करता, न ही वह मुझे कभी अलग करता है।" : "जो मला सर्वत्र पाहतो आणि सर्व काही माझ्यामध्ये पाहतो, त्याला मी कधी दुरावत नाही, तसेच तोही मला कधी दुरावत नाही.  ";
            } else {
                textTwo = "yo māṁ paśhyati sarvatra sarvaṁ cha mayi paśhyati\n" +
                        "tasyāhaṁ na praṇaśhyāmi sa cha me na praṇaśhyati";
                textFour = "For those who see me everywhere and see all things in me, I am never lost, nor are they ever lost to me.";
            }
        } else if (verseNo == 15) {
            if (language == 1 || language == 2) {
                textTwo = "आत्मौपम्येन सर्वत्र समं पश्यति योऽर्जुन |\n" +
                        "सुखं वा यदि वा दु:खं स योगी परमो मत: ||३२||";
                textFour = (language == 1) ? "हे अर्जुन! जो हमारे अपने की तुलना में सभी प्राणियों के सुख और दुःख में वास्तविक समानता के साथ देखता है वह पूर्ण योगी हैं।" : "हे अर्जुन ! जो आपल्या स्वतःच्या तुलनेने, सर्व जीवांकडे त्यांच्या सुखामध्ये आणि दुःखामध्ये, वास्तविक समतेने पाहतो तोच परिपूर्ण योगी होय.";
            } else {
                textTwo = "ātmaupamyena sarvatra samaṁ paśhyati yo ’rjuna\n" +
                        "sukhaṁ vā yadi vā duḥkhaṁ sa yogī paramo mataḥ";
                textFour = "I regard them to be perfect yogis who see the true equality of all living beings and respond to the joys and sorrows of others as if they were their own.";
            }
        } else if (verseNo == 16) {
            if (language == 1 || language == 2) {
                textTwo = "तेषां ज्ञानी नित्ययुक्त एकभक्तिर्विशिष्यते |\n" +
                        "प्रियो हि ज्ञानिनोऽत्यर्थमहं स च मम प्रिय: ||१७||";
                textFour = (language == 1) ? "इनमें से सबसे अच्छा वह है जो पूरी तरह से ज्ञानी है और हमेशा भगवद् भक्ति में रहता है, क्योंकि मैं उससे बहुत प्यार करता हूं और वह मुझसे बहुत प्यार करता है।" : "यापैकी जो पूर्ण ज्ञानी  आहे आणि नित्य भगवद् भक्तीमध्ये युक्त आहे तो सर्वोत्तम आहे, कारण मी त्याला अत्यंत प्रिय आहे आणि तो मला अत्यंत प्रिय आहे. ";
            } else {
                textTwo = "teṣhāṁ jñānī nitya-yukta eka-bhaktir viśhiṣhyate\n" +
                        "priyo hi jñānino ’tyartham ahaṁ sa cha mama priyaḥ";
                textFour = "Amongst these, I consider them to be the highest, who worship me with knowledge, and are steadfastly and exclusively devoted to me. I am very dear to them and they are dear to me.";
            }
        } else if (verseNo == 17) {
            if (language == 1 || language == 2) {
                textTwo = "अनन्यचेता: सततं यो मां स्मरति नित्यश: |\n" +
                        "तस्याहं सुलभ: पार्थ नित्ययुक्तस्य योगिन: ||१४||";
                textFour = (language == 1) ? "हे पार्थ! एक जो अद्वितीय भाव द्वारा विचलित हुए बिना मेरा लगातार स्मरण करता है, मुझे प्राप्त करना उसके लिए आसान रहता है। क्योंकि, वह निरंतर भक्ति में तल्लीन है।" : "हे पार्था ! जो अनन्य भावाने विचलित न होता सतत माझे स्मरण करतो, त्याला प्राप्त होण्यास मी सुलभ असतो. कारण, तो निरंतर भक्तियोगात रममाण झालेला असतो.  ";
            } else {
                textTwo = "ananya-chetāḥ satataṁ yo māṁ smarati nityaśhaḥ\n" +
                        "tasyāhaṁ sulabhaḥ pārtha nitya-yuktasya yoginaḥ";
                textFour = "O Parth, for those yogis who always think of Me with exclusive devotion, I am easily attainable because of their constant absorption in Me.";
            }
        } else if (verseNo == 18) {
            if (language == 1 || language == 2) {
                textTwo = "पुरुष: स पर: पार्थ भक्त्या लभ्यस्त्वनन्यया |\n" +
                        "यस्यान्त:स्थानि भूतानि येन सर्वमिदं ततम् ||२२||";
                textFour = (language == 1) ? "सर्वोच्च पुरुषोत्तम भगवान की प्राप्ति अनन्य भक्ति से ही प्राप्त होती है। भले ही वे अपने धाम में निवास करते हैं, वे सर्वव्यापी हैं और सब कुछ उनके भीतर स्थित है।" : "सर्वांहून श्रेष्ठ असणाऱ्या पुरुषोत्तम भगवंतांची प्राप्ती अनन्य भक्तीनेच होते. ते जरी आपल्या धामामध्ये विराजमान असले तरी ते सर्वव्यापी आहेत आणि सर्व काही त्यांच्या ठायी स्थित आहे.";
            } else {
                textTwo = "puruṣhaḥ sa paraḥ pārtha bhaktyā labhyas tvananyayā\n" +
                        "yasyāntaḥ-sthāni bhūtāni yena sarvam idaṁ tatam";
                textFour = "The Supreme Divine Personality is greater than all that exists. Although He is all-pervading and all living beings are situated in Him, yet He can be known only through devotion.";
            }
        } else if (verseNo == 19) {
            if (language == 1 || language == 2) {
                // The marker ||२२|| also appears at verseNo 18. That one is chapter 8 and this one
                // is chapter 9, so the marker alone does not identify an entry.
                textTwo = "अनन्याश्चिन्तयन्तो मां ये जना: पर्युपासते |\n" +
                        "तेषां नित्याभियुक्तानां योगक्षेमं वहाम्यहम् ||२२||";
                textFour = (language == 1) ? "लेकिन जो लोग अनन्य भक्ति के साथ वे मेरी दिव्य प्रकृति का ध्यान करते हुए मेरी पूजा करते हैं, मैं उनकी जरूरतों को पूरा करता हूं और उनके पास जो कुछ भी है, उसकी रक्षा करता हूं।" : "परंतु जे लोक अनन्य भक्तिभावाने माझ्या दिव्य स्वरूपाचे चिंतन करीत माझी उपासना करतात, त्यांच्या गरजा मी पूर्ण करतो आणि त्यांच्याकडे जे आहे त्याचे मी रक्षण करतो.";
            } else {
                textTwo = "ananyāśh chintayanto māṁ ye janāḥ paryupāsate\n" +
                        "teṣhāṁ nityābhiyuktānāṁ yoga-kṣhemaṁ vahāmyaham";
                textFour = "There are those who always think of Me and engage in exclusive devotion to Me. To them, whose minds are always absorbed in Me, I provide what they lack and preserve what they already possess.";
            }
        } else if (verseNo == 20) {
            if (language == 1 || language == 2) {
                textTwo = "येऽप्यन्यदेवता भक्ता यजन्ते श्रद्धयान्विता: |\n" +
                        "तेऽपि मामेव कौन्तेय यजन्त्यविधिपूर्वकम् ||२३||";
                textFour = (language == 1) ? "हे कौन्तेय! जो लोग अन्य देवताओं की पूजा करते हैं और विश्वास के साथ उनकी पूजा करते हैं वे वास्तव में मेरी पूजा करते हैं, लेकिन उनकी पूजा गलत तरीके से की जाती है।" : "हे कौंतेया ! जे लोक इतर देवतांचे भक्त आहेत आणि जे त्यांचे श्रद्धेने पूजन करतात ते वस्तुतः माझेच पूजन करतात, परंतु त्यांची ती आराधना चुकीच्या मार्गाने केलेली असते. ";
            } else {
                textTwo = "ye ’pyanya-devatā-bhaktā yajante śhraddhayānvitāḥ\n" +
                        "te ’pi mām eva kaunteya yajantyavidhi-pūrvakam";
                textFour = "O son of Kunti, even those devotees who faithfully worship other gods also worship Me. But they do so by the wrong method.";
            }
        } else if (verseNo == 21) {
            if (language == 1 || language == 2) {
                textTwo = "पत्रं पुष्पं फलं तोयं यो मे भक्त्या प्रयच्छति |\n" +
                        "तदहं भक्त्युपहृतमश्नामि प्रयतात्मन: ||२६||";
                textFour = (language == 1) ? "अगर कोई मुझे प्यार और भक्ति के साथ एक पत्ता, फूल, फल या पानी प्रदान करता है, तो मैं उसे स्वीकार करता हूं।" : "जर एखाद्याने प्रेमाने आणि भक्तीने मला एखादे पान, फूल, फळ अथवा पाणी अर्पण केले तर मी त्याचा स्वीकार करतो.";
            } else {
                textTwo = "patraṁ puṣhpaṁ phalaṁ toyaṁ yo me bhaktyā prayachchhati\n" +
                        "tadahaṁ bhaktyupahṛitam aśhnāmi prayatātmanaḥ";
                textFour = "If one offers to Me with devotion a leaf, a flower, a fruit, or even water, I delightfully partake of that article offered with love by My devotee in pure consciousness.";
            }
        } else if (verseNo == 22) {
            if (language == 1 || language == 2) {
                textTwo = "समोऽहं सर्वभूतेषु न मे द्वेष्योऽस्ति न प्रिय: |\n" +
                        "ये भजन्ति तु मां भक्त्या मयि ते तेषु चाप्यहम् ||२९||";
                textFour = (language == 1) ? "मैं किसी से नफरत नहीं करता, न ही किसी के साथ भेदभाव करता हूं। हर कोई मेरे लिए समान है, लेकिन जो कोई भी भक्ति के साथ मेरी सेवा करता है, वह मेरा मित्र है, मुझमें स्थित है, और मैं उसका मित्र भी हूं।" : "मी कोणाचा द्वेष करीत नाही, तसेच कोणाशी पक्षपातही करीत नाही. सर्वजण मला सारखेच आहेत, परंतु जो कोणी भक्तिभावाने माझी सेवा करतो तो माझा मित्र आहे, माझ्या ठायी स्थित आहे आणि मी सुद्धा त्याचा मित्र आहे.  ";
            } else {
                textTwo = "samo ’haṁ sarva-bhūteṣhu na me dveṣhyo ’sti na priyaḥ\n" +
                        "ye bhajanti tu māṁ bhaktyā mayi te teṣhu chāpyaham";
                textFour = "I am equally disposed to all living beings; I am neither inimical nor partial to anyone. But the devotees who worship Me with love reside in Me and I reside in them.";
            }
        } else if (verseNo == 23) {
            if (language == 1 || language == 2) {
                textTwo = "मां हि पार्थ व्यपाश्रित्य येऽपि स्यु: पापयोनय: |\n" +
                        "स्त्रियो वैश्यास्तथा शूद्रास्तेऽपि यान्ति परां गतिम् ||३२||";
                textFour = (language == 1) ? "हे पार्थ! जो लोग मेरी शरण लेते हैं, फिर वो हालांकि नीच जाति, स्त्री, वैश्य और शूद्र से हैं, वे भी परम गति को प्राप्त कर सकते हैं।" : "हे पार्था ! जे माझा आश्रय घेतात, मग ते जरी नीच कुळातील, स्त्री, वैश्य आणि शुद्र असले तरी ते परम गती प्राप्त करू शकतात. ";
            } else {
                textTwo = "māṁ hi pārtha vyapāśhritya ye ’pi syuḥ pāpa-yonayaḥ\n" +
                        "striyo vaiśhyās tathā śhūdrās te ’pi yānti parāṁ gatim";
                textFour = "All those who take refuge in Me, whatever their birth, race, sex, or caste, even those whom society scorns, will attain the supreme destination.";
            }
        } else if (verseNo == 24) {
            if (language == 1 || language == 2) {
                textTwo = "मच्चित्ता मद्गतप्राणा बोधयन्त: परस्परम् |\n" +
                        "कथयन्तश्च मां नित्यं तुष्यन्ति च रमन्ति च ||९||";
                textFour = (language == 1) ? "मेरे विशुद्ध भक्तों के मन मुझमें बसते हैं, उनका जीवन मेरी सेवा के लिए समर्पित रहता है, और वे एक दूसरे में मेरे बारे में चर्चा करने से और ज्ञान देने से उनको असीम संतुष्टि और आनंद प्राप्त होता हैं।" : "माझ्या शुद्ध भक्तांचे चित्त माझ्यामध्येच वास करीत असते, त्यांचे जीवन माझ्या सेवेमध्ये समर्पित असते आणि एकमेकांमध्ये माझ्याबद्दल चर्चा करण्यापासून आणि बोधन करण्यापासून त्यांना अत्याधिक संतोष आणि आनंद प्राप्त होतो.";
            } else {
                textTwo = "mach-chittā mad-gata-prāṇā bodhayantaḥ parasparam\n" +
                        "kathayantaśh cha māṁ nityaṁ tuṣhyanti cha ramanti cha";
                textFour = "With their minds fixed on me and their lives surrendered to me, my devotees remain ever contented in me. They derive great satisfaction and bliss in enlightening one another about me, and conversing about my glories.";
            }
        } else if (verseNo == 25) {
            if (language == 1 || language == 2) {
                textTwo = "तेषां सततयुक्तानां भजतां प्रीतिपूर्वकम् |\n" +
                        "ददामि बुद्धियोगं तं येन मामुपयान्ति ते ||१०||";
                textFour = (language == 1) ? "जो निरंतर प्रेम से मेरी सेवा करने के लिए युक्त रहते हैं मैं उन्हें ऐसा ज्ञान देता हूं, ताकि वे मेरे पास पहुच सकें।" : "जे प्रेमाने सतत माझी सेवा करण्यात युक्त असतात त्यांना मी असे ज्ञान देतो, ज्यामुळे ते मला येऊन पोहोचतील.";
            } else {
                textTwo = "teṣhāṁ satata-yuktānāṁ bhajatāṁ prīti-pūrvakam\n" +
                        "dadāmi buddhi-yogaṁ taṁ yena mām upayānti te";
                textFour = "To those whose minds are always united with me in loving devotion, I give the divine knowledge by which they can attain me.";
            }
        } else if (verseNo == 26) {
            if (language == 1 || language == 2) {
                textTwo = "तेषामेवानुकम्पार्थमहमज्ञानजं तम: |\n" +
                        "नाशयाम्यात्मभावस्थो ज्ञानदीपेन भास्वता ||११||";
                textFour = (language == 1) ? "केवल उन पर विशेष कृपा करने के लिए मैं जो उनके दिलों को रहता हूं, ज्ञानरूपी तेजस्वी दीप से, अज्ञान के कारण उत्पन्न अंधकार को नष्ट करता हूं।" : "त्यांच्यावर विशेष अनुग्रह करण्यासाठीच त्यांच्या हृदयात वास करणारा मी, ज्ञानरूपी तेजस्वी दीपाने, अज्ञानामुळे उत्पन्न झालेल्या अंधकाराचा नाश करतो. ";
            } else {
                textTwo = "teṣhām evānukampārtham aham ajñāna-jaṁ tamaḥ\n" +
                        "nāśhayāmyātma-bhāva-stho jñāna-dīpena bhāsvatā";
                textFour = "Out of compassion for them, I, who dwell within their hearts, destroy the darkness born of ignorance, with the luminous lamp of knowledge. ";
            }
        } else if (verseNo == 27) {
            if (language == 1 || language == 2) {
                // As at verseNo 0, 1 and 8, a speaker line comes before the verse.
                textTwo = "श्रीभगवानुवाच |\n" +
                        "मय्यावेश्य मनो ये मां नित्ययुक्ता उपासते |\n" +
                        "श्रद्धया परयोपेतास्ते मे युक्ततमा मता: ||२||";
                textFour = (language == 1) ? "प्रभु ने कहा, जो लोग मेरे रूप पर अपने मन को स्थित करते हैं और दृढ़ दिव्य विश्वास के साथ मेरी लगातार पूजा करने में लगे रहते हैं वे मेरी राय में सर्वश्रेष्ठ हैं।" : "श्रीभगवान म्हणाले , जे आपले मन माझ्या साकार रुपावर स्थित करतात आणि दृढ दिव्य श्रद्धेने माझी सतत उपासना करण्यामध्ये संलग्न झालेले असतात ते माझ्या मते सर्वोत्तम आहेत.";
            } else {
                textTwo = "śhrī-bhagavān uvācha\n" +
                        "mayy āveśhya mano ye māṁ nitya-yuktā upāsate\n" +
                        "śhraddhayā parayopetās te me yuktatamā matāḥ";
                textFour = "The Blessed Lord said: Those who fix their minds on Me and always engage in My devotion with steadfast faith, I consider them to be the best yogis.";
            }
        } else if (verseNo == 28) {
            if (language == 1 || language == 2) {
                textTwo = "मय्येव मन आधत्स्व मयि बुद्धिं निवेशय |\n" +
                        "निवसिष्यसि मय्येव अत ऊर्ध्वं न संशय: ||८||";
                textFour = (language == 1) ? "तुम्हारा मन मुझ पर स्थिर करो और तुम्हारी बुद्धि मेरी जगह पर युक्त करो। इस तरह तुम निस्संदेह हमेशा मुझमें वास करोगे।   " : "माझ्यावर तुझे मन स्थिर कर आणि आपली बुद्धी माझ्या ठायी युक्त कर. अशा रीतीने तू निःसंदेह सदैव माझ्यामध्येच वास करशील.";
            } else {
                textTwo = "mayy eva mana ādhatsva mayi buddhiṁ niveśhaya\n" +
                        "nivasiṣhyasi mayy eva ata ūrdhvaṁ na sanśhayaḥ";
                textFour = "Fix your mind on Me alone and surrender your intellect to Me. There upon, you will always live in Me. Of this, there is no doubt.";
            }
        } else if (verseNo == 29) {
            if (language == 1 || language == 2) {
                textTwo = "श्रेयो हि ज्ञानमभ्यासाज्ज्ञानाद्ध्यानं विशिष्यते |\n" +
                        "ध्यानात्कर्मफलत्यागस्त्यागाच्छान्तिरनन्तरम् ||१२||";
                textFour = (language == 1) ? "यदि तुम इस तरह का अध्ययन नहीं कर सकते तो ज्ञान की खोज में खुद को व्यस्त रखों। हालाँकि, ज्ञान से ध्यान श्रेष्ठ है और ध्यान से ही कर्मफलों का त्याग श्रेष्ठ है, क्योंकि कर्मफलों का ऐसा त्याग मनुष्य को मानसिक शांति देता है।" : "तुला जर असा अभ्यास करणे शक्य नसेल तर ज्ञानाचे अनुशीलन करण्यात तू स्वतःला संलग्न कर. तथापि, ज्ञानापेक्षा ध्यान श्रेष्ठ आहे आणि ध्यानापेक्षाही कर्मफळांचा त्याग करणे श्रेष्ठ आहे, कारण अशा कर्मफळत्यागामुळे मनुष्याला मनःशांती प्राप्त होते.";
            } else {
                textTwo = "śhreyo hi jñānam abhyāsāj jñānād dhyānaṁ viśhiṣhyate\n" +
                        "dhyānāt karma-phala-tyāgas tyāgāch chhāntir anantaram";
                textFour = "Better than mechanical practice is knowledge; better than knowledge is meditation. Better than meditation is renunciation of the fruits of actions, for peace immediately follows such renunciation.";
            }
        } else if (verseNo == 30) {
            if (language == 1 || language == 2) {
                textTwo = "अद्वेष्टा सर्वभूतानां मैत्र: करुण एव च |\n" +
                        "निर्ममो निरहङ्कार: समदु:खसुख: क्षमी ||१३||";
                textFour = (language == 1) ? "वह जो जीवों से घृणा नहीं करता है और सभी जीवों का सबसे अच्छा दोस्त है, जो झूठे अहंकार से मुक्त है और खुद को भगवान नहीं मानता है, जो सुख और दुःख में समानता बनाए रखता है, और जो क्षमा करता है, वह मुझे बहुत प्रिय है।" : "जो जीवांचा द्वेष करीत नाही आणि सर्व जीवांचा सुहृदय मित्र आहे, जो मिथ्या अहंकारापासून मुक्त आहे आणि स्वतःला स्वामी समजत नाही, जो सुखदुःखामध्ये समभाव राखतो आणि जो क्षमाशील आहे, तो मला अत्यंत प्रिय आहे.  ";
            } else {
                textTwo = "adveṣhṭā sarva-bhūtānāṁ maitraḥ karuṇa eva cha\n" +
                        "nirmamo nirahankāraḥ sama-duḥkha-sukhaḥ kṣhamī";
                textFour = "Those devotees are very dear to Me who are free from malice toward all living beings, who are friendly, and compassionate. They are free from attachment to possessions and egotism, equipoised in happiness and distress, and ever-forgiving.";
            }
        } else if (verseNo == 31) {
            if (language == 1 || language == 2) {
                textTwo = "सन्तुष्ट: सततं योगी यतात्मा दृढनिश्चय: |\n" +
                        "मय्यर्पितमनोबुद्धिर्यो मद्भक्त: स मे प्रिय: ||१४||";
                textFour = (language == 1) ? "जो सदैव संतुष्ट रहता है, आत्मसंयमी है और अपने मन और बुद्धि को मुझ पर स्थिर करके जो दृढ़ संकल्प के साथ भक्ति में संलग्न हुआ है, वह मुझे बहुत प्रिय है।" : "जो सदैव तृप्त असतो, आत्मसंयमी आहे आणि आपले मन व बुद्धी माझ्यावर स्थिर करून जो दृढ निश्चयाने भक्तीमध्ये संलग्न झालेला आहे, तो मला अत्यंत प्रिय आहे.";
            } else {
                textTwo = "santuṣhṭaḥ satataṁ yogī yatātmā dṛiḍha-niśhchayaḥ\n" +
                        "mayy arpita-mano-buddhir yo mad-bhaktaḥ sa me priyaḥ";
                textFour = "Those devotees are very dear to Me who are ever-contented, steadily united with Me in devotion, self-controlled, firm in conviction, and dedicated to Me in mind and intellect.";
            }
        } else if (verseNo == 32) {
            if (language == 1 || language == 2) {
                textTwo = "यस्मान्नोद्विजते लोको लोकान्नोद्विजते च य: |\n" +
                        "हर्षामर्षभयोद्वेगैर्मुक्तो य: स च मे प्रिय: ||१५||";
                textFour = (language == 1) ? "जो किसी को चिंतित नहीं करता है और जो किसी और की वजह से परेशान नहीं होता है, जो आनंद और दुःख, भय और चिंता में संतुलन बनाए रखता है वह मुझे बहुत प्रिय है।" : "ज्याच्यामुळे कोणीही उद्विग्न होत नाही आणि जो इतर कोणामुळे उद्विग्न होत नाही, जो हर्ष आणि दुःख, भय आणि चिंता यामध्ये समभाव राखतो तो मला अत्यंत प्रिय आहे.";
            } else {
                textTwo = "yasmān nodvijate loko lokān nodvijate cha yaḥ\n" +
                        "harṣhāmarṣha-bhayodvegair mukto yaḥ sa cha me priyaḥ";
                textFour = "Those who are not a source of annoyance to anyone and who in turn are not agitated by anyone, who are equal in pleasure and pain, and free from fear and anxiety, such devotees of Mine are very dear to Me";
            }
        } else if (verseNo == 33) {
            if (language == 1 || language == 2) {
                textTwo = "अनपेक्ष: शुचिर्दक्ष उदासीनो गतव्यथ: |\n" +
                        "सर्वारम्भपरित्यागी यो मद्भक्त: स मे प्रिय: ||१६||";
                textFour = (language == 1) ? "जो मेरा भक्त सामान्य दैनिक गतिविधियों पर निर्भर नहीं रहता, जो शुद्ध, कुशल, चिंता मुक्त, दुःख से मुक्त और कोई फल पाने के लिए कठिन प्रयास नहीं करता हैं, वह मुझे बहुत प्रिय है।" : "जो माझा भक्त साधारण दैनंदिन क्रियांवर अवलंबून नसतो, जो शुद्ध, कुशल, चिंतारहित, दुःखमुक्त आणि कोणतेही फळ प्राप्त करण्यासाठी महत्प्रयास करीत नाही, तो मला अत्यंत प्रिय आहे. ";
            } else {
                textTwo = "anapekṣhaḥ śhuchir dakṣha udāsīno gata-vyathaḥ\n" +
                        "sarvārambha-parityāgī yo mad-bhaktaḥ sa me priyaḥ";
                textFour = "Those who are indifferent to worldly gain, externally and internally pure, skillful, without cares, untroubled, and free from selfishness in all undertakings, such devotees of Mine are very dear to Me.";
            }
        } else if (verseNo == 34) {
            if (language == 1 || language == 2) {
                textTwo = "यो न हृष्यति न द्वेष्टि न शोचति न काङ् क्षति |\n" +
                        "शुभाशुभपरित्यागी भक्तिमान्य: स मे प्रिय: ||१७||";
                textFour = (language == 1) ? "जो न तो आनन्दित होता हैं या न ही दुःखी होता है, न शोक करता हैं या न आकांक्षा करता है और जिसने शुभाशुभ चीजों का त्याग किया है, ऐसा भक्त मुझे बहुत प्रिय है।" : "जो हर्षितही होत नाही किंवा दुःखही करीत नाही, शोकही करीत नाही किंवा आकांक्षाही करीत नाही आणि ज्याने शुभाशुभ गोष्टींचा त्याग केला आहे, असा भक्त मला अत्यंत प्रिय आहे.";
            } else {
                textTwo = "yo na hṛiṣhyati na dveṣhṭi na śhochati na kāṅkṣhati\n" +
                        "śhubhāśhubha-parityāgī bhaktimān yaḥ sa me priyaḥ";
                textFour = "Those who neither rejoice in mundane pleasures nor despair in worldly sorrows, who neither lament for any loss nor hanker for any gain, who renounce both good and evil deeds, such persons who are full of devotion are very dear to Me.";
            }
        } else if (verseNo == 35) {
            if (language == 1 || language == 2) {
                textTwo = "सम: शत्रौ च मित्रे च तथा मानापमानयो: |\n" +
                        "शीतोष्णसुखदु:खेषु सम: सङ्गविवर्जित: ||१८||";
                textFour = (language == 1) ? "जो आदमी दुश्मन और दोस्त के स्थान पर समान है, जो मान और अपमान, ठंड और गर्मी, सुख और दुःख में समानता बनाए रखता है, वह मुझे बहुत प्रिय है।" : "जो मनुष्य शत्रू आणि मित्र यांच्या ठिकाणी समान असतो, जो मानापमान, शीत-उष्ण, सुख-दुःख यामध्ये समभाव राखतो, तो मला अत्यंत प्रिय आहे. ";
            } else {
                textTwo = "samaḥ śhatrau cha mitre cha tathā mānāpamānayoḥ\n" +
                        "śhītoṣhṇa-sukha-duḥkheṣhu samaḥ saṅga-vivarjitaḥ";
                // This English translation starts with a line break, so the string begins with an
                // empty line.
                textFour = "\nThose, who are alike to friend and foe, equipoised in honor and dishonor, cold and heat, joy and sorrow, and are free from all unfavorable association, such persons are very dear to Me. ";
            }
        } else if (verseNo == 36) {
            if (language == 1 || language == 2) {
                textTwo = "तुल्यनिन्दास्तुतिर्मौनी सन्तुष्टो येन केनचित् |\n" +
                        "अनिकेत: स्थिरमतिर्भक्तिमान्मे प्रियो नर: ||१९||";
                textFour = (language == 1) ? "जो प्रशंसा और निंदा में समानता बनाए रखता है, जो हमेशा कुसंग से मुक्त होता है, जो हमेशा शांत रहता है और जो कुछ भी मिलता है उससे संतुष्ट रहता है, जो गृहस्थ की परवाह नहीं करता, जो ज्ञान में स्थित है और भक्ति में संलग्न हुआ है, वह मुझे बहुत प्रिय है।" : "जो स्तुती-निंदा यामध्ये समभाव राखतो, जो कुसंगापासून नेहमी मुक्त असतो, सदैव शांत आणि जे काही मिळेल त्यात संतुष्ट असतो, जो घरादाराची काळजी करीत नाही, ज्ञानामध्ये स्थित आहे आणि भक्तीमध्ये संलग्न झालेला आहे तो मला अत्यंत प्रिय आहे.";
            } else {
                textTwo = "tulya-nindā-stutir maunī santuṣhṭo yena kenachit\n" +
                        "aniketaḥ sthira-matir bhaktimān me priyo naraḥ";
                textFour = "Those who take praise and reproach alike, who are given to silent contemplation, content with what comes their way, without attachment to the place of residence, whose intellect is firmly fixed in Me, and who are full of devotion to Me, such persons are very dear to Me.";
            }
        } else if (verseNo == 37) {
            if (language == 1 || language == 2) {
                textTwo = "ये तु धर्म्यामृतमिदं यथोक्तं पर्युपासते |\n" +
                        "श्रद्दधाना मत्परमा भक्तास्तेऽतीव मे प्रिया: ||२०||";
                textFour = (language == 1) ? "जो लोग भक्ति के इस अविनाशी मार्ग का अनुसरण करते हैं और मुझे परमलक्ष्य मानकर श्रद्धा के साथ पूरी तरह से संलग्न होते  हैं वे मुझे बहुत प्रिय हैं।" : "जे या अविनाशी भक्तिमार्गाचे अनुसरण करतात आणि मला परमलक्ष्य मानून श्रद्धेने पूर्णतया संलग्न होतात ते मला अत्यधिक प्रिय आहेत.";
            } else {
                textTwo = "ye tu dharmyāmṛitam idaṁ yathoktaṁ paryupāsate\n" +
                        "śhraddadhānā mat-paramā bhaktās te ’tīva me priyāḥ";
                textFour = "Those who honor this nectar of wisdom declared here, have faith in Me, and are devoted and intent on Me as the supreme goal, they are exceedingly dear to Me.";
            }
        } else if (verseNo == 38) {
            if (language == 1 || language == 2) {
                textTwo = "मन्मना भव मद्भक्तो मद्याजी मां नमस्कुरु |\n" +
                        "मामेवैष्यसि सत्यं ते प्रतिजाने प्रियोऽसि मे ||६५||";
                textFour = (language == 1) ? "हमेशा मेरा ध्यान करो, मेरे भक्त बनो, मेरी पूजा करो और मुझे नमस्कार करो। आप मुझे इस तरह अवश्य प्राप्त करेंगे। मैं आपको एक वचन के साथ यह बताता हूं, क्योंकि आप मेरे सबसे प्रिय मित्र हैं।" : "सदैव माझे चिंतन कर, माझा भक्त हो, माझे पूजन कर आणि मलाच नमस्कार कर. याप्रमाणे निश्चितपणे तू मला प्राप्त होशील.मी तुला हे प्रतिज्ञेने सांगतो, कारण तू माझा अत्यंत प्रिय सखा आहेस.";
            } else {
                textTwo = "man-manā bhava mad-bhakto mad-yājī māṁ namaskuru\n" +
                        "mām evaiṣhyasi satyaṁ te pratijāne priyo ‘si me";
                textFour = "Always think of me, be devoted to me, worship me, and offer obeisance to me. Doing so, you will certainly come to me. This is my pledge to you, for you are very dear to me.";
            }
        } else if (verseNo == 39) {
            // verseNo 39 is the last entry. A higher value, like a negative one, matches no branch
            // and leaves all four fields unchanged.
            if (language == 1 || language == 2) {
                textTwo = "सर्वधर्मान्परित्यज्य मामेकं शरणं व्रज |\n" +
                        "अहं त्वां सर्वपापेभ्यो मोक्षयिष्यामि मा शुच: ||६६||";
                textFour = (language == 1) ? "सभी धर्मों का त्याग करो और केवल मेरी शरण लो। मैं तुम्हें सभी पापों से मुक्त कर दूंगा। डरो मत।" : "सर्व प्रकारच्या धर्मांचा त्याग कर आणि केवळ मलाच शरण ये. मी तुला सर्व पापांपासून मुक्त करीन. तू भयभीत होऊ नकोस.";
            } else {
                textTwo = "sarva-dharmān parityajya mām ekaṁ śharaṇaṁ vraja\n" +
                        "ahaṁ tvāṁ sarva-pāpebhyo mokṣhayiṣhyāmi mā śhuchaḥ";
                textFour = "Abandon all varieties of dharmas and simply surrender unto me alone. I shall liberate you from all sinful reactions; do not fear.";
            }
        }

    }
}
