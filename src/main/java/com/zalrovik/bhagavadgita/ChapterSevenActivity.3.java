package com.zalrovik.bhagavadgita;

import android.content.SharedPreferences;

import b.b.c.k;

/**
 * Holds the text of one verse of chapter seven and its explanation, chosen by verse number and by
 * the language stored in shared preferences. showVerse only fills verseText and explanationText
 * and does not display them.
 */
public class ChapterSevenActivity extends k {

    /**
     * Zero until showVerse first runs, and afterwards the value read from preferences on the most
     * recent call.
     */
    public int language;
    public int lastVerse;
    /**
     * Replaced on every showVerse call rather than kept from an earlier one.
     */
    public SharedPreferences prefs;
    /**
     * Null until showVerse is called with a handled verse number, and unchanged by calls with any
     * other number.
     */
    public String verseText;
    /**
     * Written only at the end of showVerse, so it is null under the same conditions as verseText.
     */
    public String explanationText;

    // Loads the text of the given verse and its explanation in the selected language.
    public final void showVerse(int val) {
        // The preferences and the language are read again on every call, so a language saved since
        // the last verse applies to the next one without recreating the activity. The file name
        // and the "SelectLanguage" key must match the ones the language is saved under, or the
        // default of 1 is used.
        prefs = this.getApplicationContext().getSharedPreferences("com.zalrovik.bhagavadgita", MODE_PRIVATE);
        // 1 = Hindi, 2 = Marathi; any other value shows the transliteration with English
        language = prefs.getInt("SelectLanguage", 1);

        // This is a local rather than a direct write to explanationText in each branch. Java's
        // definite-assignment rule rejects the write below unless every branch that falls through
        // assigns it, so a new verse branch that forgets its explanation will not compile.
        // verseText is a field and gets no such check.
        String explanation;

        // val is the verse number within the chapter. The Devanagari text of each branch ends with
        // that number in Devanagari digits, e.g. ||१|| for 1 and ||३०|| for 30.
        if(val == 1) {
            // Hindi and Marathi share the same Devanagari verse text, and only the explanation
            // differs between them. Every verse branch below follows this shape.
            if(language == 1||language==2) {
                verseText = "श्रीभगवानुवाच |\n" +
                        "मय्यासक्तमना: पार्थ योगं युञ्जन्मदाश्रय: |\n" +
                        "असंशयं समग्रं मां यथा ज्ञास्यसि तच्छृणु ||१||";
                // Inside this branch language can only be 1 or 2, so the false side of this test
                // is always Marathi.
                explanation = language == 1
                        ? "प्रभु ने कहा: हे पार्थ! पूरी तरह से मेरी भावनाओं में लीन होकर योग साधना के माध्यम से मन को मेरे साथ जोड़कर बिना शक के तुम मुझे पूरी तरह से कैसे जान सकते हो अब सुनो।"
                        : "श्रीभगवान म्हणाले: हे पार्थ ! माझ्या भावनेने पूर्णपणे युक्त होऊन योगाभ्यासाद्वारे माझ्यावर मन आसक्त करून तू मला पूर्णपणे, निःसंदेह कसा जाणू शकशील ते आता ऐक.";
            }
            else {
                // Any language other than 1 or 2 lands here, including 0 and negative values.
                // Unlike the Devanagari text, the transliterated verse carries no verse number.
                verseText = "śhrī bhagavān uvācha\n" +
                        "mayyāsakta-manāḥ pārtha yogaṁ yuñjan mad-āśhrayaḥ\n" +
                        "asanśhayaṁ samagraṁ māṁ yathā jñāsyasi tach chhṛiṇu ";
                explanation = "The Supreme Lord said: Now listen, O Arjun, how, with the mind attached exclusively to me, and surrendering to me through the practice of bhakti yog, you can know me completely, free from doubt.";
            }
        }
        else if(val == 2) {
            if(language == 1||language==2) {
                verseText = "ज्ञानं तेऽहं सविज्ञानमिदं वक्ष्याम्यशेषत: |\n" +
                        "यज्ज्ञात्वा नेह भूयोऽन्यज्ज्ञातव्यमवशिष्यते ||२||";
                explanation = language == 1
                        ? "मैं तुमको वास्तविक ज्ञान और दिव्य ज्ञान दोनों को पूरी तरह से बताता हूं। यह जानने के बाद तुम्हें कुछ जानने को शेष नहीं रहेगा।"
                        : "प्रत्यक्ष ज्ञान आणि दिव्य ज्ञान हे दोन्ही प्रकारचे ज्ञान मी तुला पूर्णपणे सांगतो. हे जाणल्यावर तूला आणखी काही जाणवायचे शिल्लक राहणार नाही. ";
            }
            else {
                verseText = "jñānaṁ te ’haṁ sa-vijñānam idaṁ vakṣhyāmyaśheṣhataḥ\n" +
                        "yaj jñātvā neha bhūyo ’nyaj jñātavyam-avaśhiṣhyate";
                explanation = "I shall now reveal unto you fully this knowledge and wisdom, knowing which nothing else remains to be known in this world.";
            }
        }
        else if(val == 3) {
            if(language == 1||language==2) {
                verseText = "मनुष्याणां सहस्रेषु कश्चिद्यतति सिद्धये |\n" +
                        "यततामपि सिद्धानां कश्चिन्मां वेत्ति तत्त्वत: ||३||";
                explanation = language == 1
                        ? "हजारों लोगों में से केवल एक ही व्यक्ति सिद्धी के लिए प्रयास करता है और केवल उन लोगों में से एक कोई मुझे सिद्धांत रूप में जानता है।"
                        : "हजारो व्यक्तींपैकी एखादाच सिद्धी प्राप्त करण्याचा प्रयत्न करतो आणि सिद्धी प्राप्त करणाऱ्या त्या मनुष्यांपैकी एखादाच मला तत्वतः जाणतो.";
            }
            else {
                verseText = "manuṣhyāṇāṁ sahasreṣhu kaśhchid yatati siddhaye\n" +
                        "yatatām api siddhānāṁ kaśhchin māṁ vetti tattvataḥ";
                explanation = "Amongst thousands of persons, hardly one strives for perfection; and amongst those who have achieved perfection, hardly one knows me in truth. ";
            }
        }
        else if(val == 4) {
            if(language == 1||language==2) {
                verseText = "भूमिरापोऽनलो वायु: खं मनो बुद्धिरेव च |\n" +
                        "अहङ्कार इतीयं मे भिन्ना प्रकृतिरष्टधा ||४||";
                explanation = language == 1
                        ? "पृथ्वी, जल, अग्नि, वायु, आकाश, मन, बुद्धि और अहंकार मेरी आठ अलग-अलग प्राकृतिक शक्तियाँ हैं।"
                        : "पृथ्वी, पाणी, अग्नी, वायु,आकाश, मन, बुद्धी आणि अहंकार या आठ माझ्या भिन्न प्राकृतिक शक्ती आहेत.";
            }
            else {
                verseText = "bhūmir-āpo ’nalo vāyuḥ khaṁ mano buddhir eva cha\n" +
                        "ahankāra itīyaṁ me bhinnā prakṛitir aṣhṭadhā";
                explanation = "Earth, water, fire, air, space, mind, intellect, and ego—these are eight components of my material energy.";
            }
        }
        else if(val == 5) {
            if(language == 1||language==2) {
                verseText = "अपरेयमितस्त्वन्यां प्रकृतिं विद्धि मे पराम् |\n" +
                        "जीवभूतां महाबाहो ययेदं धार्यते जगत् ||५||";
                explanation = language == 1
                        ? "हे महाबाहु अर्जुन! इसके अलावा, मेरे पास एक और परा प्रकृती है जिसमें जीवित प्राणी शामिल हैं। ये जीव कनिष्ठ, भौतिक प्रकृति के साधनों का उपभोग करते हैं।"
                        : "हे महाबाहू अर्जुना ! याव्यतिरिक्त माझी आणखी एक अशी परा प्रकृती आहे जिच्यामध्ये जीवांचा समावेश होतो. हे जीव कनिष्ठ, भौतिक प्रकृतीच्या साधनांचा उपभोग घेतात.";
            }
            else {
                verseText = " apareyam itas tvanyāṁ prakṛitiṁ viddhi me parām\n" +
                        "jīva-bhūtāṁ mahā-bāho yayedaṁ dhāryate jagat";
                explanation = "Such is my inferior energy. But beyond it, O mighty-armed Arjun, I have a superior energy. This is the jīva śhakti (the soul energy), which comprises the embodied souls who are the basis of life in this world.";
            }
        }
        else if(val == 6) {
            if(language == 1||language==2) {
                verseText = "एतद्योनीनि भूतानि सर्वाणीत्युपधारय |\n" +
                        "अहं कृत्स्नस्य जगत: प्रभव: प्रलयस्तथा ||६||";
                explanation = language == 1
                        ? "सभी निर्मित प्राणी इन दो बलों में उत्पन्न होते हैं। इस बात को निश्चित रूप से जान लें कि इस दुनिया में सब कुछ भौतिक और आध्यात्मिक है मैं उनका प्रवर्तक और विध्वंसक हूं।"
                        : "सर्व सृष्ट प्राणीमात्रांचा उगम या दोन शक्तींमध्ये होतो. या जगतामध्ये जे काही भौतिक आणि आध्यात्मिक आहे त्यांचा उत्पत्तिकर्ता आणि प्रलयकर्ताही मीच आहे हे निश्चितपणे जाण.";
            }
            else {
                verseText = "etad-yonīni bhūtāni sarvāṇītyupadhāraya\n" +
                        "ahaṁ kṛitsnasya jagataḥ prabhavaḥ pralayas tathā";
                explanation = "Know that all living beings are manifested by these two energies of mine. I am the source of the entire creation, and into me it again dissolves.";
            }
        }
        else if(val == 7) {
            if(language == 1||language==2) {
                verseText = "मत्त: परतरं नान्यत्किञ्चिदस्ति धनञ्जय |\n" +
                        "मयि सर्वमिदं प्रोतं सूत्रे मणिगणा इव ||७||";
                explanation = language == 1
                        ? "हे धनंजय! कोई दूसरा सिद्धांत नहीं है जो मुझसे श्रेष्ठ हो। जैसे कि मोतियों को एक धागे में पिरोया जाता है उसी तरह सब कुछ मुझमें ही बसता है।"
                        : "हे धनंजया ! माझ्यापेक्षा श्रेष्ठ असे दुसरे कोणतेच तत्व नाही. दोऱ्यात ओवलेल्या मण्यांप्रमाणे सर्व काही माझ्यामध्ये आश्रित आहे.";
            }
            else {
                verseText = "mattaḥ parataraṁ nānyat kiñchid asti dhanañjaya\n" +
                        "mayi sarvam idaṁ protaṁ sūtre maṇi-gaṇā iva";
                explanation = "There is nothing higher than myself, O Arjun. Everything rests in me, as beads strung on a thread.";
            }
        }
        else if(val == 8) {
            if(language == 1||language==2) {
                verseText = "रसोऽहमप्सु कौन्तेय प्रभास्मि शशिसूर्ययो: |\n" +
                        "प्रणव: सर्ववेदेषु शब्द: खे पौरुषं नृषु ||८||";
                explanation = language == 1
                        ? "हे कौन्तेय! मैं जल में रस हूं, मैं चंद्रमा और सूर्य का प्रकाश हूं, मैं वैदिक मंत्र में ॐकार हूं, मैं आकाश में शब्द हूं और मैं मनुष्य में शक्ति हूं।"
                        : "हे  कौंतेया ! पाण्यामधील रस मी आहे , चंद्र आणि सूर्याचा प्रकाश मी आहे, वैदिक मंत्रामधील ॐकार मी आहे, आकाशातील शब्द मी आणि मनुष्यांमधील सामर्थ्य मी आहे.";
            }
            else {
                verseText = "raso ’ham apsu kaunteya prabhāsmi śhaśhi-sūryayoḥ\n" +
                        "praṇavaḥ sarva-vedeṣhu śhabdaḥ khe pauruṣhaṁ nṛiṣhu";
                explanation = "I am the taste in water, O son of Kunti, and the radiance of the sun and the moon. I am the sacred syllable Om in the Vedic mantras; I am the sound in ether, and the ability in humans.";
            }
        }
        else if(val == 9) {
            if(language == 1||language==2) {
                verseText = "पुण्यो गन्ध: पृथिव्यां च तेजश्चास्मि विभावसौ |\n" +
                        "जीवनं सर्वभूतेषु तपश्चास्मि तपस्विषु ||९||";
                explanation = language == 1
                        ? "मैं पृथ्वी की मूल सुगंध हूँ, और मैं अग्नि में गर्मी हूँ, मैं सभी आत्माओं में जीवन-शक्ति हूँ, और मैं सभी तपस्वियों की तपस्या हूँ।"
                        : "पृथ्वीचा मूळ सुगंध मी आहे, आणि अग्निमधील उष्णता मी आहे, सर्व जिवांमधील जीवनशक्ती मी आहे आणि सर्व तपस्व्यांचे तप मी आहे. ";
            }
            else {
                verseText = "puṇyo gandhaḥ pṛithivyāṁ cha tejaśh chāsmi vibhāvasau\n" +
                        "jīvanaṁ sarva-bhūteṣhu tapaśh chāsmi tapasviṣhu";
                explanation = "I am the pure fragrance of the Earth, and the brilliance in fire. I am the life-force in all beings, and the penance of the ascetics.";
            }
        }
        else if(val == 10) {
            if(language == 1||language==2) {
                verseText = "बीजं मां सर्वभूतानां विद्धि पार्थ सनातनम् |\n" +
                        "बुद्धिर्बुद्धिमतामस्मि तेजस्तेजस्विनामहम् ||१०||";
                explanation = language == 1
                        ? "हे पार्थ! मैं अस्तित्व में सभी चीजों का बीज हूं, बुद्धिमानों का ज्ञान, और सभी शक्तिशाली लोगों की शक्ति मै हुं ये तुम जानो।"
                        : "हे पार्था ! अस्तित्वातील सर्व वस्तूंचे बीज, बुद्धीमानांची बुद्धी आणि सर्व शक्तीमानांची शक्ती मी असल्याचे जाण. ";
            }
            else {
                verseText = "bījaṁ māṁ sarva-bhūtānāṁ viddhi pārtha sanātanam\n" +
                        "buddhir buddhimatām asmi tejas tejasvinām aham";
                explanation = "O Arjun, know that I am the eternal seed of all beings. I am the intellect of the intelligent, and the splendor of the glorious.";
            }
        }
        else if(val == 11) {
            if(language == 1||language==2) {
                verseText = "बलं बलवतां चाहं कामरागविवर्जितम् |\n" +
                        "धर्माविरुद्धो भूतेषु कामोऽस्मि भरतर्षभ ||११||";
                explanation = language == 1
                        ? "मैं बलवानों का बल हूँ जो काम के साथ-साथ अनासक्त भी है। हे भरतश्रेष्ठ अर्जुन ! मैं एक ऐसा काम भी हूं जो धर्मशास्त्र के खिलाफ नहीं है।"
                        : "मी बलवानांचे बल आहे जे काम तसेच आसक्तिरहित असते. हे भरतश्रेष्ठ अर्जुन ! धर्मतत्त्वांविरुद्ध नसणारा कामही मीच आहे.";
            }
            else {
                verseText = "balaṁ balavatāṁ chāhaṁ kāma-rāga-vivarjitam\n" +
                        "dharmāviruddho bhūteṣhu kāmo ’smi bharatarṣhabha";
                explanation = "O best of the Bharatas, in strong persons, I am their strength devoid of desire and passion. I am sexual activity not conflicting with virtue or scriptural injunctions.";
            }
        }
        else if(val == 12) {
            if(language == 1||language==2) {
                verseText = "ये चैव सात्त्विका भावा राजसास्तामसाश्च ये |\n" +
                        "मत्त एवेति तान्विद्धि न त्वहं तेषु ते मयि ||१२||";
                explanation = language == 1
                        ? "सात्विक, राजसिक या तामसिक, ये सभी भावनाएँ मेरी शक्ति द्वारा व्यक्त की जाती हैं। एक अर्थ में मैं सब कुछ हूं, लेकिन स्वतंत्र हूं। मैं प्राकृतिक गुणों के अधीन नहीं हूं, इसके विपरीत वे मेरे अधीन हैं।"
                        : "सात्विक, राजसिक किंवा तामसिक, हे सर्व भाव माझ्या शक्तीनेच अभिव्यक्त होतात. एका दृष्टीने मी सर्व काही आहे, परंतु मी स्वतंत्र आहे. मी प्राकृतिक गुणांच्या अधीन नाही, याउलट तेच माझ्या अधीन आहेत. ";
            }
            else {
                verseText = "ye chaiva sāttvikā bhāvā rājasās tāmasāśh cha ye\n" +
                        "matta eveti tān viddhi na tvahaṁ teṣhu te mayi";
                explanation = "The three states of material existence—goodness, passion, and ignorance—are manifested by my energy. They are in me, but I am beyond them.";
            }
        }
        else if(val == 13) {
            if(language == 1||language==2) {
                verseText = "त्रिभिर्गुणमयैर्भावैरेभि: सर्वमिदं जगत् |\n" +
                        "मोहितं नाभिजानाति मामेभ्य: परमव्ययम् ||१३||";
                explanation = language == 1
                        ? "त्रिगुणों (सात्विक, राजसिक और तामसिक) पर मोहित होने के कारण, यह पूरी दुनिया, त्रिगुण और अविनाशी के रूप में मेरे स्वभाव को नहीं जानता।"
                        : "त्रिगुणांनी( सात्विक,राजसिक आणि तामसिक ) मोहित झाल्यामुळे हे संपूर्ण जगत, त्रीगुणातीत आणि अविनाशी असे माझे स्वरूप जाणीत नाही.  ";
            }
            else {
                verseText = "tribhir guṇa-mayair bhāvair ebhiḥ sarvam idaṁ jagat\n" +
                        "mohitaṁ nābhijānāti mām ebhyaḥ param avyayam";
                explanation = "Deluded by the three modes of Maya, the people in this world are unable to know me, the imperishable and eternal.";
            }
        }
        else if(val == 14) {
            if(language == 1||language==2) {
                verseText = "दैवी ह्येषा गुणमयी मम माया दुरत्यया |\n" +
                        "मामेव ये प्रपद्यन्ते मायामेतां तरन्ति ते ||१४||";
                explanation = language == 1
                        ? "तीन प्राकृतिक गुणों से युक्त मेरी दिव्य मायाशक्ती बहुत मुश्किल है; लेकिन जिन लोगों ने मुझे आत्मसमर्पण किया है वे आसानी से माया से परे हो जाते हैं।"
                        : "तीन प्राकृतिक गुणांनी युक्त असलेली माझी दैवी मायाशक्ती ही अतिशय दुस्तर आहे; परंतु जे मला शरण आले आहेत ते मायेला सहजपणे तरुन पलीकडे जातात.";
            }
            else {
                verseText = "daivī hyeṣhā guṇa-mayī mama māyā duratyayā\n" +
                        "mām eva ye prapadyante māyām etāṁ taranti te";
                explanation = "My divine energy Maya, consisting of the three modes of nature, is very difficult to overcome. But those who surrender unto me cross over it easily.";
            }
        }
        else if(val == 15) {
            if(language == 1||language==2) {
                verseText = "न मां दुष्कृतिनो मूढा: प्रपद्यन्ते नराधमा: |\n" +
                        "माययापहृतज्ञाना आसुरं भावमाश्रिता: ||१५||";
                explanation = language == 1
                        ? "जो अत्यंत मूर्ख और दुष्ट हैं, जिनका ज्ञान माया ने नष्ट कर दिया है, और जो राक्षसों की नास्तिक प्रवृत्ति रखते हैं, वे मेरे प्रति समर्पण नहीं करते।"
                        : "जे अत्यंत मूर्ख आणि दुष्ट आहेत, ज्यांचे ज्ञान मायेमुळे नष्ट झाले आहे आणि जो असुरांची नास्तिक प्रवृत्ती धारण करतात ते मला शरण येत नाहीत.";
            }
            else {
                verseText = "na māṁ duṣhkṛitino mūḍhāḥ prapadyante narādhamāḥ\n" +
                        "māyayāpahṛita-jñānā āsuraṁ bhāvam āśhritāḥ";
                explanation = "Four kinds of people do not surrender unto me—those ignorant of knowledge, those who lazily follow their lower nature though capable of knowing me, those with deluded intellect, and those with a demoniac nature.";
            }
        }
        else if(val == 16) {
            if(language == 1||language==2) {
                verseText = "चतुर्विधा भजन्ते मां जना: सुकृतिनोऽर्जुन |\n" +
                        "आर्तो जिज्ञासुरर्थार्थी ज्ञानी च भरतर्षभ ||१६||";
                explanation = language == 1
                        ? "हे भरतश्रेष्ठ अर्जुन! मेरी भक्ति करने वाली चार प्रकार की पवित्र आत्माएँ हैं- व्यथित, अर्थार्थी, जिज्ञासु और ज्ञानी।"
                        : "हे भरतश्रेष्ठ अर्जुना ! चार प्रकारचे पुण्यात्मा माझी भक्ती करीत असतात- आर्त, अर्थार्थी, जिज्ञासू आणि ज्ञानी.";
            }
            else {
                verseText = "chatur-vidhā bhajante māṁ janāḥ sukṛitino ’rjuna\n" +
                        "ārto jijñāsur arthārthī jñānī cha bharatarṣhabha";
                explanation = "O best amongst the Bharatas, four kinds of pious people engage in my devotion—the distressed, the seekers after knowledge, the seekers of worldly possessions, and those who are situated in knowledge.";
            }
        }
        else if(val == 18) {
            if(language == 1||language==2) {
                verseText = "उदारा: सर्व एवैते ज्ञानी त्वात्मैव मे मतम् |\n" +
                        "आस्थित: स हि युक्तात्मा मामेवानुत्तमां गतिम् ||१८||";
                explanation = language == 1
                        ? "निस्संदेह ये सभी भक्त उदार हैं; लेकिन जो मेरी ज्ञान में स्थित है, मैं उसे अपना मानता हूं। मेरी दिव्य सेवा में संलग्न होकर, वह निश्चित रूप से मेरे, उच्चतम और सर्वश्रेष्ठ लक्ष्य को प्राप्त करता है।"
                        : "निःसंशय हे सर्व भक्त उदार आहेत; परंतु जो माझ्या ज्ञानामध्ये स्थित झाला आहे, त्याला मी स्वतःप्रमाणेच मानतो. माझ्या दिव्य सेवेमध्ये युक्त झाल्यामुळे तो नक्कीच माझी, सर्वोच्च आणि सर्वोत्तम लक्ष्याची, प्राप्ती करतो.   ";
            }
            else {
                verseText = "udārāḥ sarva evaite jñānī tvātmaiva me matam\n" +
                        "āsthitaḥ sa hi yuktātmā mām evānuttamāṁ gatim";
                explanation = "Indeed, all those who are devoted to me are indeed noble. But those in knowledge, who are of steadfast mind, whose intellect is merged in me, and who have made me alone as their supreme goal, I consider as my very self.";
            }
        }
        else if(val == 19) {
            if(language == 1||language==2) {
                verseText = "बहूनां जन्मनामन्ते ज्ञानवान्मां प्रपद्यते |\n" +
                        "वासुदेव: सर्वमिति स महात्मा सुदुर्लभ: ||१९||";
                explanation = language == 1
                        ? "वह जो कई जन्मों और मृत्यु के बाद वास्तविक ज्ञान रखता है, यह जानते हुए कि मैं उन सभी चीजों का अंतिम कारण हूं जो मौजूद हैं, शरण आते है। ऐसा महात्मा बहुत दुर्लभ है।"
                        : "अनेकानेक जन्म आणि मृत्यूनंतर ज्याला वास्तविक ज्ञान होते तो, मी अस्तित्वातील सर्व गोष्टींच्या कारणांचे परमकारण असल्याचे जाणून मला शरण येतो. असा महात्मा अत्यंत दुर्लभ असतो. ";
            }
            else {
                verseText = "bahūnāṁ janmanām ante jñānavān māṁ prapadyate\n" +
                        "vāsudevaḥ sarvam iti sa mahātmā su-durlabhaḥ";
                explanation = "After many births of spiritual practice, one who is endowed with knowledge surrenders unto me, knowing me to be all that is. Such a great soul is indeed very rare.";
            }
        }
        else if(val == 20) {
            if(language == 1||language==2) {
                verseText = "कामैस्तैस्तैर्हृतज्ञाना: प्रपद्यन्तेऽन्यदेवता: |\n" +
                        "तं तं नियममास्थाय प्रकृत्या नियता: स्वया ||२०||";
                explanation = language == 1
                        ? "जिनका ज्ञान भौतिक इच्छाओं से वंचित है, वे अन्य देवताओं के सामने आत्मसमर्पण कर देते हैं और अपनी प्रकृति के अनुसार पूजा के कुछ अनुष्ठानों का पालन करते हैं।"
                        : "ज्यांचे ज्ञान भौतिक कामनांनी हिरावलेले आहे, ते अन्य देवदेवतांना शरण जातात आणि आपल्या स्वभावानुसार आराधनेच्या विशिष्ट विधीविधानांचे पालन करतात.";
            }
            else {
                verseText = "kāmais tais tair hṛita-jñānāḥ prapadyante ’nya-devatāḥ\n" +
                        "taṁ taṁ niyamam āsthāya prakṛityā niyatāḥ svayā";
                explanation = "Those whose knowledge has been carried away by material desires surrender to the celestial gods. Following their own nature, they worship the devatās, practicing rituals meant to propitiate these celestial personalities.";
            }
        }
        else if(val == 21) {
            if(language == 1||language==2) {
                verseText = "यो यो यां यां तनुं भक्त: श्रद्धयार्चितुमिच्छति |\n" +
                        "तस्य तस्याचलां श्रद्धां तामेव विदधाम्यहम् ||२१||";
                explanation = language == 1
                        ? "मैं भगवान के रूप में हर किसी के दिल में स्थित हूं। जब कोई व्यक्ति किसी विशेष देवता की पूजा करना चाहता है, फिर उस विशेष देवता पर मैं उनके विश्वास को दृढ़ता से स्थापित करता हूं, ताकि वह खुद को उस देवता की पूजा में समर्पित कर सके।"
                        : "मी परमात्मा रुपात प्रत्येकाच्या हृदयात स्थित आहे. जेव्हा मनुष्य विशिष्ट देवतेची उपासना करण्याची इच्छा करतो, तेव्हा त्या विशिष्ट देवतेवर मी त्याची श्रद्धा दृढपणे स्थित करतो, जेणेकरून तो त्या देवेतेची उपासना करण्यात स्वतःला समर्पित करू शकतो.";
            }
            else {
                verseText = "yo yo yāṁ yāṁ tanuṁ bhaktaḥ śhraddhayārchitum ichchhati\n" +
                        "tasya tasyāchalāṁ śhraddhāṁ tām eva vidadhāmyaham";
                explanation = "Whatever celestial form a devotee seeks to worship with faith, I steady the faith of such a devotee in that form.";
            }
        }
        else if(val == 22) {
            if(language == 1||language==2) {
                verseText = "स तया श्रद्धया युक्तस्तस्याराधनमीहते |\n" +
                        "लभते च तत: कामान्मयैव विहितान्हि तान् ||२२||";
                explanation = language == 1
                        ? "इस तरह के विश्वास के साथ, वह एक विशेष देवता की कृपा प्राप्त करने की कोशिश करता है और अपने वांछित भोग को प्राप्त करता है। लेकिन वास्तव में, मैं केवल एक ही हूं जो इन लाभों को प्रदान करता हूं।"
                        : "अशा श्रद्धेने युक्त होऊन तो विशिष्ट देवतेची कृपा संपादन करण्याचा प्रयत्न करतो आणि आपले इच्छित भोग प्राप्त करतो. परंतु वस्तुतः हे लाभ केवळ मीच प्रदान करतो.";
            }
            else {
                verseText = "sa tayā śhraddhayā yuktas tasyārādhanam īhate\n" +
                        "labhate cha tataḥ kāmān mayaiva vihitān hi tān";
                explanation = "Endowed with faith, the devotee worships a particular celestial god and obtains the objects of desire. But in reality I alone arrange these benefits.";
            }
        }
        else if(val == 23) {
            if(language == 1||language==2) {
                verseText = "अन्तवत्तु फलं तेषां तद्भवत्यल्पमेधसाम् |\n" +
                        "देवान्देवयजो यान्ति मद्भक्ता यान्ति मामपि ||२३||";
                explanation = language == 1
                        ? "मूर्ख लोग देवताओं की पूजा करते हैं और उन्हें प्राप्त होने वाले फल सीमित और अपूर्ण होते हैं। देवताओं के उपासक स्वर्ग को प्राप्त करते हैं, लेकिन मेरे भक्त अंततः मेरे परम निवास को प्राप्त करते हैं।"
                        : "अल्पबुद्धी लोक देवतांची उपासना करतात आणि त्यांना प्राप्त होणारी फळे मर्यादित व अनित्य असतात. देवतांचे उपासक देवलोकांची प्राप्ती करतात, पण माझे भक्त अखेर माझ्या परमधामाची प्राप्ती करतात.";
            }
            else {
                verseText = "antavat tu phalaṁ teṣhāṁ tad bhavatyalpa-medhasām\n" +
                        "devān deva-yajo yānti mad-bhaktā yānti mām api";
                explanation = "But the fruit gained by these people of small understanding is perishable. Those who worship the celestial gods go to the celestial abodes, while my devotees come to me.";
            }
        }
        else if(val == 24) {
            if(language == 1||language==2) {
                verseText = "अव्यक्तं व्यक्तिमापन्नं मन्यन्ते मामबुद्धय: |\n" +
                        "परं भावमजानन्तो ममाव्ययमनुत्तमम् ||२४||";
                explanation = language == 1
                        ? "मुझे पुरी तरह से न जाननेवाले बेवकूफ लोग ऐसा सोचते हैं, मैं पहले निराकार था और अब मेरा व्यक्तित्व है। उनके अज्ञान के कारण, वे मेरे अविनाशी और अतुलनीय दिव्य स्वभाव को नहीं जान सकते।"
                        : "मला पूर्णपणे न जाणणाऱ्या अल्पबुद्धी लोकांना वाटते की, मी पूर्वी निराकार होतो आणि आता व्यक्तित्व धारण केले आहे. त्यांच्या अज्ञानामुळे ते माझे अविनाशी आणि अनुपम असे दिव्य स्वरूप जाणू शकत नाही.";
            }
            else {
                verseText = "avyaktaṁ vyaktim āpannaṁ manyante mām abuddhayaḥ\n" +
                        "paraṁ bhāvam ajānanto mamāvyayam anuttamam";
                explanation = "The less intelligent think that I, the Supreme Lord Shree Krishna, was formless earlier and have now assumed this personality. They do not understand the imperishable exalted nature of my personal form.";
            }
        }
        else if(val == 25) {
            if(language == 1||language==2) {
                verseText = "नाहं प्रकाश: सर्वस्य योगमायासमावृत: |\n" +
                        "मूढोऽयं नाभिजानाति लोको मामजमव्ययम् ||२५||";
                explanation = language == 1
                        ? "मैं खुद को कभी भी बेवकूफ और अज्ञानी लोगों के सामने प्रकट नहीं करता। मैं अपनी आंतरिक शक्ति द्वारा उनके लिए अदृश्य रहता हूं और इसलिए वे नहीं जान सकते कि मैं अजन्मा और अच्युत हूं।"
                        : "मूढ आणि अज्ञानी लोकांना मी कधीही प्रकट होत नाही. माझ्या अंतरंगा शक्तीद्वारे मी त्यांना अप्रकट राहतो आणि म्हणून मी अजन्मा आणि अच्युत असल्याचे ते जाणू शकत नाही.  ";
            }
            else {
                verseText = "nāhaṁ prakāśhaḥ sarvasya yoga-māyā-samāvṛitaḥ\n" +
                        "mūḍho ’yaṁ nābhijānāti loko mām ajam avyayam";
                explanation = "I am not manifest to everyone, being veiled by my divine Yogmaya energy. Hence, those without knowledge do not know that I am without birth and changeless.";
            }
        }
        else if(val == 26) {
            if(language == 1||language==2) {
                verseText = "वेदाहं समतीतानि वर्तमानानि चार्जुन |\n" +
                        "भविष्याणि च भूतानि मां तु वेद न कश्चन ||२६||";
                explanation = language == 1
                        ? "हे अर्जुन! मैं, पुरुषोत्तम भगवान, अतीत में जो कुछ भी हुआ है, जो वर्तमान में हो रहा है और भविष्य में जो कुछ भी होगा वह सब कुछ जानता हूं । मैं सभी जीवित प्राणियों को जानता हूं; लेकिन मुझे कोई नहीं जानता।"
                        : "हे अर्जुन ! मी, पुरुषोत्तम भगवान, भूतकाळात घडलेले सर्व काही, वर्तमानकाळात घडत असणारे सर्व आणि भविष्यकाळात घडणारे सर्व काही जाणतो. मी सर्व जीवांना जाणतो; परंतु मला कोणीही जाणत नाही.";
            }
            else {
                verseText = "vedāhaṁ samatītāni vartamānāni chārjuna\n" +
                        "bhaviṣhyāṇi cha bhūtāni māṁ tu veda na kaśhchana";
                explanation = "O Arjun, I know of the the past, present, and future, and I also know all living beings; but me no one knows.";
            }
        }
        else if(val == 27) {
            if(language == 1||language==2) {
                verseText = "इच्छाद्वेषसमुत्थेन द्वन्द्वमोहेन भारत |\n" +
                        "सर्वभूतानि सम्मोहं सर्गे यान्ति परन्तप ||२७||";
                explanation = language == 1
                        ? "हे परंतप भारता ! इच्छा और घृणा से उत्पन्न होने वाले संघर्ष से भयभीत होकर सभी प्राणी मोह में पैदा होते हैं।"
                        : "हे परंतप भारता ! इच्छा आणि द्वेष यांपासून उद्भवणाऱ्या द्वंद्वाने मोहित झाल्यामुळे,सर्व जीव मोहामध्ये जन्म घेतात.";
            }
            else {
                verseText = "ichchhā-dveṣha-samutthena dvandva-mohena bhārata\n" +
                        "sarva-bhūtāni sammohaṁ sarge yānti parantapa";
                explanation = "O descendant of Bharat, the dualities of desire and aversion arise from illusion. O conqueror of enemies, all living beings in the material realm are from birth deluded by these.";
            }
        }
        else if(val == 28) {
            if(language == 1||language==2) {
                verseText = "येषां त्वन्तगतं पापं जनानां पुण्यकर्मणाम् |\n" +
                        "ते द्वन्द्वमोहनिर्मुक्ता भजन्ते मां दृढव्रता: ||२८||";
                explanation = language == 1
                        ? "\u093fन्होंने इस जन्म में और पूर्व जन्म में अच्छे कर्म किए हैं और जिनके पाप कर्म पूर्ण रूप से नष्ट हो गये हैं, वे संघर्ष के मोह से मुक्त हो जाते हैं और मेरी सेवा में दृढ़ हो जाते हैं।"
                        : "ज्यांनी या जन्मी आणि पूर्वजन्मी पुण्यकर्मे केली आहेत आणि ज्यांची पापकर्मे पूर्णपणे नष्ट झाली आहेत, ते द्वंद्वरुपी मोहातून मुक्त होतात आणि दृढ निष्ठेने माझ्या सेवेमध्ये युक्त होतात. ";
            }
            else {
                verseText = "yeṣhāṁ tvanta-gataṁ pāpaṁ janānāṁ puṇya-karmaṇām\n" +
                        "te dvandva-moha-nirmuktā bhajante māṁ dṛiḍha-vratāḥ";
                explanation = "But persons, whose sins have been destroyed by engaging in pious activities, become free from the illusion of dualities. Such persons worship me with determination.";
            }
        }
        else if(val == 29) {
            if(language == 1||language==2) {
                verseText = "जरामरणमोक्षाय मामाश्रित्य यतन्ति ये |\n" +
                        "ते ब्रह्म तद्विदु: कृत्स्नमध्यात्मं कर्म चाखिलम् ||२९||";
                explanation = language == 1
                        ? "जो बुद्धिमान लोग हैं जो मृत्यु से छुटकारा पाने की कोशिश कर रहे हैं, वे मेरी भक्ति के माध्यम से मेरी शरण लेते हैं। वास्तव में, वे ब्रह्म हैं, क्योंकि उन्हें आध्यात्मिक गतिविधियों का पूरा ज्ञान है।"
                        : "जरा-मरणातून मुक्त होण्याकरिता प्रयत्न करणारे जे बुद्धिमान मनुष्य आहेत ते माझ्या भक्तीद्वारे माझा आश्रय घेतात. वास्तविकपणे ते ब्रम्ह आहेत, कारण त्यांना आध्यात्मिक क्रियांचे संपूर्ण ज्ञान आहे. ";
            }
            else {
                verseText = "jarā-maraṇa-mokṣhāya mām āśhritya yatanti ye\n" +
                        "te brahma tadviduḥ kṛitsnam adhyātmaṁ karma chākhilam";
                explanation = "Those who take shelter in me, striving for liberation from old-age and death, come to know Brahman, the individual self, and the entire field of karmic action.";
            }
        }
        else if(val == 30) {
            if(language == 1||language==2) {
                verseText = "साधिभूताधिदैवं मां साधियज्ञं च ये विदु: |\n" +
                        "प्रयाणकालेऽपि च मां ते विदुर्युक्तचेतस: ||३०||";
                explanation = language == 1
                        ? "जो मुझे भौतिक सृजन का निर्देशक, देवताओं का नियंत्रक, सभी यज्ञो का देवता के रूप में जानते हैं, वे मुझे मृत्यु के समय भी जान सकते हैं ।"
                        : "पूर्णपणे मत्परायण झालेले, जे मला भौतिक सृष्टीचा संचालक, देवतांचा नियंत्रक, सर्व यज्ञांचा अधिष्ठाता भगवंत म्हणुन जाणतात ते मृत्यूसमयी सुद्धा मला जाणू शकतात.";
            }
            else {
                verseText = "sādhibhūtādhidaivaṁ māṁ sādhiyajñaṁ cha ye viduḥ\n" +
                        "prayāṇa-kāle ’pi cha māṁ te vidur yukta-chetasaḥ";
                explanation = "Those who know me as the governing principle of the adhibhūta (field of matter) and the adhidaiva (the celestial gods), and as adhiyajña (the Lord all sacrificial performances), such enlightened souls are in full consciousness of me even at the time of death.";
            }
        }
        else {
            // Any val without a branch above, including zero, negatives and values past 30,
            // returns here without touching verseText or explanationText. Readers then keep the
            // previous verse, or null if no handled verse has been shown yet.
            return;
        }

        // explanationText is set only here, after the branch has already set verseText. Every
        // handled val therefore replaces both fields, and an unhandled val replaces neither.
        explanationText = explanation;
    }

}
