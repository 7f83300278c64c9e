/*
 * Shows the whole SoulTopicActivity screen and changes only its title, which it picks from the
 * same language setting.
 */
package com.zalrovik.bhagavadgita;

import android.os.Bundle;

/**
 * Screen of the verses on self-knowledge. The app names no verses for this topic, as for
 * the soul: it is SoulTopicActivity's screen under this topic's label from the topic list.
 */
public class SelfKnowledgeTopicActivity extends SoulTopicActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // preferences is assigned inside super.onCreate, so this read has to come after that call;
        // languages 1 and 2 both get the Devanagari label.
        int language = preferences.getInt("SelectLanguage", 1);
        setTitle(language == 1 || language == 2 ? "आत्म ज्ञान" : "Self Knowledge");
    }
}
