/*
 * Starts the app's reading flow and hosts the chapter screens. On creation it reads the
 * SharedPreferences file "com.example.bhagavadgita" and may start the last-read chapter activity
 * or show ChaptersFragment. It then builds colour lists, the drawer toggle and, on first run, a
 * daily alarm, and applies the night or chapter theme, a title, the drawer menu and a tappable
 * chapter list. The static currentFragmentName and isTodayVerse decide back-button behaviour and
 * whether the share menu appears; this class only reads isTodayVerse and never assigns it. The
 * colour lists, navigationView and backgroundFrame must be set before any theme method runs.
 */
package com.zalrovik.bhagavadgita;

import androidx.appcompat.app.ActionBar;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.appcompat.app.AppCompatActivity;

import app.verses.ChaptersFragment;
import app.verses.MainNavigationListener;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

public class MainActivity extends AppCompatActivity {

    /**
     * Extra key under which onCreate passes the saved verse number to a chapter activity.
     */
    private static final String VERSE_TAG = "Verse Selected";
    public static SwitchCompat settingSwitch;
    /**
     * Compared with "ChaptersFragment" in onBackPressed and with "TodayVerseFragment" in
     * onCreateOptionsMenu. While it holds its empty default, a back press replaces the content
     * with ChaptersFragment instead of counting toward exit.
     */
    public static String currentFragmentName = "";
    /**
     * Static flag that, together with currentFragmentName, adds the share menu and replaces the
     * general title with the today's-verse title.
     */
    public static boolean isTodayVerse;
    /**
     * Kept as a field so the second, exiting back press can cancel the toast the first press
     * showed.
     */
    public Toast exitToast;

    /**
     * Time in milliseconds of the last back press on the chapters screen. Its initial zero means
     * the first press always falls outside the two-second window and only shows the toast.
     */
    public long lastBackPressTime;

    /**
     * Filled in onCreate with 20 labels: a preface, 18 chapters and a conclusion. A row's list
     * position is what the click listener passes as chapter_selected.
     */
    public ArrayList<String> chapterNames = new ArrayList<>();
    public static ListView chaptersList;
    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public static int selectedItem;

    public SharedPreferences prefs;
    public NavigationView navigationView;
    /**
     * Values 1 and 2 select Devanagari text in titles, toasts and chapter names; any other value
     * selects English.
     */
    public int language;
    public SharedPreferences.Editor prefsEditor;
    public int background;
    public FrameLayout backgroundFrame;
    public String labelText;
    public String captionText;
    public boolean isNightMode;
    /**
     * These four lists are built once in onCreate. Night mode uses itemTextColor and itemIconTint,
     * and the chapter themes use darkColors and disabledColors.
     */
    public ColorStateList itemTextColor;
    public ColorStateList itemIconTint;
    public ColorStateList darkColors;
    public ColorStateList disabledColors;
    public String messageText;
    public String detailText;
    public String extraText;
    /**
     * verseText, verseMeaning and chapterTitle are joined into the text that the share_verse
     * action sends.
     */
    public String verseText;
    public String verseMeaning;
    public String chapterTitle;
    /** The store link and the message the drawer's share_app item sends. */
    public String shareLink;
    public String shareMessage;

    /**
     * On the chapters screen, two presses within 2000 ms exit the app. For example, a press at
     * 10000 stores that time, and a press at 11500 exits because 12000 > 11500, while a press at
     * 12500 shows the toast again and restarts the window. On any other screen, a press returns to
     * the chapters list.
     */
    @Override
    public void onBackPressed() {

        if (currentFragmentName.equals("ChaptersFragment")) {

            // The open drawer is closed, but this press still counts toward the double-press exit.
            if (drawerLayout.isDrawerOpen(8388611)) {
                drawerLayout.closeDrawer(8388611);
            }
            if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
                exitToast.cancel();
                ActivityUtils.exitApp();
            } else {
                // Read again here so the toast follows a language change made after onCreate.
                language = prefs.getInt("SelectLanguage", 1);
                if(language == 1) {
                    exitToast = Toast.makeText(this, "बाहर निकलने के लिए फिर से दबाए", Toast.LENGTH_SHORT);
                } else if(language == 2){
                    exitToast = Toast.makeText(this, "बाहेर पडण्यासाठी परत दाबा", Toast.LENGTH_SHORT);
                } else {
                    exitToast = Toast.makeText(this, "Press Back Again To Exit", Toast.LENGTH_SHORT);
                }
                exitToast.show();

                lastBackPressTime = System.currentTimeMillis();

            }
        } else {
            // The fragment is replaced without adding to the back stack, so back from any other
            // fragment always lands on the chapters list.
            ChaptersFragment chaptersFragment = new ChaptersFragment();
            FragmentManager cfm = getSupportFragmentManager();
            FragmentTransaction ft = cfm.beginTransaction();
            ft.replace(R.id.f_layout, chaptersFragment, ChaptersFragment.class.getSimpleName());
            ft.commit();
        }
    }

    /**
     * Order matters: progress redirection and the notification check come first. The colour lists
     * and views are then set up before the theme calls, and the drawer menu and chapter list come
     * last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FirebaseAnalytics.getInstance(this);
        prefs = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", MODE_PRIVATE);
        // Defaults to true, so progress is restored unless the user turned the setting off.
        boolean isRememberProgress = prefs.getBoolean("RememberProgress", true);
        if (isRememberProgress) {
            // LastActivity defaults to 20 and CurrentTab to 1. A stored 20 is neither 19 nor 0 and
            // matches no case below, so intent stays null and nothing is started.
            int chapterNumber = prefs.getInt("LastActivity", 20);
            int verseNumber = prefs.getInt("CurrentTab", 1);
            // A stored 19 shows the chapters fragment inside this activity instead of starting
            // another activity.
            if (chapterNumber == 19) {
                ChaptersFragment h = new ChaptersFragment();
                FragmentManager cfm = getSupportFragmentManager();
                FragmentTransaction ft = cfm.beginTransaction();
                ft.replace(R.id.f_layout, h, ChaptersFragment.class.getSimpleName());
                ft.commit();
            } else {
                Intent intent = null;
                // Values 1 to 18 start the matching chapter activity, carrying the verse number
                // under VERSE_TAG. A value of 0 opens ChaptersListActivity with CurrentTab as
                // chapter_selected. startActivity does not stop this method, so the rest of
                // onCreate still builds this activity underneath.
                if (chapterNumber != 0) {
                    switch (chapterNumber) {
                        case 1:
                            intent = new Intent(MainActivity.this, ChapterOneActivity.class);
                            break;
                        case 2:
                            intent = new Intent(MainActivity.this, ChapterTwoActivity.class);
                            break;
                        case 3:
                            intent = new Intent(MainActivity.this, ChapterThreeActivity.class);
                            break;
                        case 4:
                            intent = new Intent(MainActivity.this, ChapterFourActivity.class);
                            break;
                        case 5:
                            intent = new Intent(MainActivity.this, ChapterFiveActivity.class);
                            break;
                        case 6:
                            intent = new Intent(MainActivity.this, ChapterSixActivity.class);
                            break;
                        case 7:
                            intent = new Intent(MainActivity.this, ChapterSevenActivity.class);
                            break;
                        case 8:
                            intent = new Intent(MainActivity.this, ChapterEightActivity.class);
                            break;
                        case 9:
                            intent = new Intent(MainActivity.this, ChapterNineActivity.class);
                            break;
                        case 10:
                            intent = new Intent(MainActivity.this, ChapterTenActivity.class);
                            break;
                        case 11:
                            intent = new Intent(MainActivity.this, ChapterElevenActivity.class);
                            break;
                        case 12:
                            intent = new Intent(MainActivity.this, ChapterTwelveActivity.class);
                            break;
                        case 13:
                            intent = new Intent(MainActivity.this, ChapterThirteenActivity.class);
                            break;
                        case 14:
                            intent = new Intent(MainActivity.this, ChapterFourteenActivity.class);
                            break;
                        case 15:
                            intent = new Intent(MainActivity.this, ChapterFifteenActivity.class);
                            break;
                        case 16:
                            intent = new Intent(MainActivity.this, ChapterSixteenActivity.class);
                            break;
                        case 17:
                            intent = new Intent(MainActivity.this, ChapterSeventeenActivity.class);
                            break;
                        case 18:
                            intent = new Intent(MainActivity.this, ChapterEighteenActivity.class);
                            break;
                    }
                    if (intent != null) {
                        intent.putExtra(VERSE_TAG, verseNumber);
                        startActivity(intent);
                    }
                } else {
                    intent = new Intent(MainActivity.this, ChaptersListActivity.class);
                    intent.putExtra("chapter_selected", verseNumber);
                    startActivity(intent);
                }
            }
        }
        // One-shot flag: it is cleared before the chapters fragment is shown, so only the next
        // launch after it was set takes this path. Its commit can replace a fragment committed
        // earlier in this method.
        boolean isNotificationClicked = prefs.getBoolean("IsNotificationOpened", false);

        if (isNotificationClicked) {
            prefsEditor = prefs.edit();
            prefsEditor.putBoolean("IsNotificationOpened", false);
            prefsEditor.apply();


            ChaptersFragment chaptersFragment=new ChaptersFragment();
            FragmentManager cfm = getSupportFragmentManager();
            FragmentTransaction ft = cfm.beginTransaction();
            ft.replace(R.id.f_layout, chaptersFragment,ChaptersFragment.class.getSimpleName());
            ft.commit();

        }

        // Each colour array below has one value repeated for all four state rows, so the resulting
        // lists give the same colour whatever the view's state.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled}, // disabled
                new int[]{android.R.attr.state_enabled}, // enabled
                new int[]{-android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_pressed}  // pressed

        };

        // All opaque black; used for darkColors. The next two arrays are all opaque white and feed
        // itemIconTint and itemTextColor, and the grey one feeds disabledColors.
        int[] colors = new int[]{
                0xFF000000,
                0xFF000000,
                0xFF000000,
                0xFF000000
        };
        int[] color = new int[]{
                0xFFFFFFFF,
                0xFFFFFFFF,
                0xFFFFFFFF,
                0xFFFFFFFF
        };
        int[] colorWhite = new int[]{
                0xFFFFFFFF,
                0xFFFFFFFF,
                0xFFFFFFFF,
                0xFFFFFFFF
        };
        int[] colorGrey = new int[]{
                0xFF888888,
                0xFF888888,
                0xFF888888,
                0xFF888888
        };
        itemTextColor = new ColorStateList(states, colorWhite);
        darkColors = new ColorStateList(states, colors);
        itemIconTint = new ColorStateList(states, color);
        disabledColors = new ColorStateList(states, colorGrey);

        drawerLayout = findViewById(R.id.drawer);
        chaptersList = findViewById(R.id.chaptersListView);
        backgroundFrame = findViewById(R.id.f_layout);
        // The two string resources are the accessibility descriptions the toggle announces when
        // the drawer opens and closes.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);

        // register the toggle as a drawer listener
        Objects.requireNonNull(drawerLayout);
        // Without this listener the toggle's icon would not follow drawer slides, and
        // onOptionsItemSelected relies on the same toggle.
        drawerLayout.addDrawerListener(drawerToggle);

        // sync the toggle's indicator with the current drawer state
        drawerToggle.syncState();
        // Must be set before applyNightModeStyle, applyChapterTheme and loadDrawerMenu, which all
        // use it.
        navigationView = findViewById(R.id.navigation);

        ActionBar actionBar = getSupportActionBar();
        // Shows the home indicator whose clicks onOptionsItemSelected routes to the drawer toggle.
        Objects.requireNonNull(actionBar).setDisplayHomeAsUpEnabled(true);
        // The alarm is set up only when notifications are on (default true) and IsFirstTime is
        // still false. Both flags are written true before scheduling, so later launches skip this
        // block.
        boolean isFirstTime = prefs.getBoolean("IsFirstTime", false);
        boolean isNotification = prefs.getBoolean("VerseNotificationValue", true);
        if (isNotification && !isFirstTime) {
            boolean isAlarmSet = prefs.getBoolean("AlarmSet", false);
            if (!isAlarmSet) {
                prefsEditor = prefs.edit();
                prefsEditor.putBoolean("IsFirstTime", true);
                prefsEditor.putBoolean("AlarmSet", true);
                prefsEditor.apply();

                // Request code 2 with the same Intent matches a previously registered
                // PendingIntent, so cancel clears any earlier alarm before a new one is
                // registered.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 2, new Intent(this, Notification.class), 0);
                AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                if (alarmManager != null) {
                    alarmManager.cancel(pendingIntent);
                }
                pendingIntent = PendingIntent.getBroadcast(this, 2, new Intent(this, Notification.class), 0);
                alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
                if (alarmManager != null) {
                    // Today's date at 07:30:01 local time. If that moment has already passed, the
                    // trigger time lies in the past; AlarmManager then delivers the alarm straight
                    // away and repeats it every INTERVAL_DAY.
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.HOUR_OF_DAY, 7);
                    calendar.set(Calendar.MINUTE, 30);
                    calendar.set(Calendar.SECOND, 1);
                    alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent); //Calls Every Day
                }
            }
        }
        // Background defaults to 1 and IsNightMode to false.
        language = prefs.getInt("SelectLanguage", 1);
        background = prefs.getInt("Background", 1);
        isNightMode = prefs.getBoolean("IsNightMode", false);

        // Night mode takes precedence, so the stored background is ignored while it is on.
        if (isNightMode) {
            applyNightModeStyle();
        } else {
            applyChapterTheme(background);
        }


        if (language == 1 || language == 2) {
            setTitle("|| भगवद गीता ||");
        }
        // Checked after the general title so it overrides it when set.
        if (isTodayVerse) {
            if (language == 1) {
                setTitle("आज का श्लोक");
            } else if (language == 2) {
                setTitle("आजचा श्लोक");
            } else {
                setTitle("Today's Verse");
            }
        }

        // The drawer items depend on both the language and the night-mode flag. The listener
        // receives this activity so it can act on it.
        loadDrawerMenu(language);
        navigationView.setNavigationItemSelectedListener(new MainNavigationListener(this));

        // Reads the same file and key again; the values match those read above unless changed in
        // between.
        prefs = getApplicationContext().getSharedPreferences("com.example.bhagavadgita", MODE_PRIVATE);
        language = prefs.getInt("SelectLanguage", 1);
        // Position 0 is the preface, 1 to 18 are the chapters and 19 is the conclusion, in both
        // languages.
        if (language == 1 || language == 2) {
            chapterNames.add("प्रस्तावना");
            chapterNames.add("अध्याय १-अर्जुनविषाद योग");
            chapterNames.add("अध्याय २-सांख्य योग");
            chapterNames.add("अध्याय ३- कर्म योग");
            chapterNames.add("अध्याय ४- ज्ञानकर्मसंन्यास योग");
            chapterNames.add("अध्याय ५-कर्मसंन्यास योग");
            chapterNames.add("अध्याय ६-ध्यान योग");
            chapterNames.add("अध्याय ७-ज्ञानविज्ञान योग");
            chapterNames.add("अध्याय ८-अक्षरब्रह्म योग");
            chapterNames.add("अध्याय ९-राजविद्या राजगृह्य योग");
            chapterNames.add("अध्याय १०-विभूती योग");
            chapterNames.add("अध्याय ११-विश्वरूप दर्शन योग");
            chapterNames.add("अध्याय १२-भक्तियोग");
            chapterNames.add("अध्याय १३-क्षेत्रक्षेत्रज्ञविभाग योग");
            chapterNames.add("अध्याय १४-गुणत्रयविभाग योग");
            chapterNames.add("अध्याय १५-पुरुषोत्तम योग");
            chapterNames.add("अध्याय १६-दैवासुरसंपदविभाग योग");
            chapterNames.add("अध्याय १७-श्रद्धात्रयविभाग योग");
            chapterNames.add("अध्याय १८-मोक्षसंन्यास योग");
            chapterNames.add("निष्कर्ष");
        } else {
            chapterNames.add("Preface");
            chapterNames.add("Chapter 1-Arjun Viṣhād Yog");
            chapterNames.add("Chapter 2-Sānkhya Yog");
            chapterNames.add("Chapter 3-Karm Yog");
            chapterNames.add("Chapter 4-Jñāna Karm Sanyās Yog");
            chapterNames.add("Chapter 5-Karm Sanyās Yog");
            chapterNames.add("Chapter 6-Dhyān Yog");
            chapterNames.add("Chapter 7-Jñāna Vijñāna Yog");
            chapterNames.add("Chapter 8-Akṣhar Brahma Yog");
            chapterNames.add("Chapter 9-Rāja Vidyā Rāja Gruhyā Yog");
            chapterNames.add("Chapter 10-Vibhūti Yog");
            chapterNames.add("Chapter 11-Viśhwarūp Darśhan Yog");
            chapterNames.add("Chapter 12-Bhakti Yog");
            chapterNames.add("Chapter 13-KṣhetraKṣhetrajña Vibhāg Yog");
            chapterNames.add("Chapter 14-Guṇa Traya Vibhāg Yog");
            chapterNames.add("Chapter 15-Puruṣhottam Yog");
            chapterNames.add("Chapter 16-DaivāsuraSampad Vibhāg Yog");
            chapterNames.add("Chapter 17-Śhraddhā Traya Vibhāg Yog");
            chapterNames.add("Chapter 18-Mokṣha Sanyās Yog");
            chapterNames.add("Conclusion");
        }
        ChapterAdapter adapter = new ChapterAdapter();
        chaptersList.setAdapter(adapter);
        chaptersList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The raw list position is sent as chapter_selected, so the preface is 0 and the
                // conclusion 19.
                Intent intent = new Intent(getApplicationContext(), ChaptersListActivity.class);
                intent.putExtra("chapter_selected", position);
                startActivity(intent);
            }
        });
    }

    /**
     * The share branch does not return; every selection, share or home included, goes on to run
     * the night_mode drawer action below.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.share_verse) {
            // The shown verse and its meaning, under the title refreshView set for it.
            verseText = ((TextView) findViewById(R.id.sanskritVerseText)).getText().toString();
            verseMeaning = ((TextView) findViewById(R.id.englishVerseText)).getText().toString();
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Shared text is the chapter title, a blank line, verseText, two blank lines, then
            // verseMeaning, e.g. "Ch 2\n\nverse\n\n\nfooter". A null field appears as "null".
            intent.putExtra(Intent.EXTRA_TEXT, new StringBuilder(chapterTitle + "\n\n" + verseText + "\n\n\n").append(verseMeaning).toString());
            startActivity(Intent.createChooser(intent, "Share via"));
        }
        // Marks night_mode as checked in the drawer and invokes that item's action on every
        // options selection.
        navigationView.setCheckedItem(R.id.night_mode);
        navigationView.getMenu().performIdentifierAction(R.id.night_mode, 0);
        Objects.requireNonNull(drawerToggle);
        // The home button toggles the navigation drawer
        if (item.getItemId() == android.R.id.home) {
            // Returns true so the home click is not passed further up.
            drawerToggle.onOptionsItemSelected(item);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // Themes 1 to 4 use their own colour sets; any other value uses the night palette
    public void applyTheme(int theme) {

        // Unlike applyChapterTheme, this method leaves the drawer's colours untouched, and its
        // fallback uses a plain colour rather than a drawable for the frame.
        if (theme == 1) {
            backgroundFrame.setBackgroundResource(R.drawable.back_1);
            Objects.requireNonNull(getSupportActionBar())
                    .setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
            getWindow().setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimaryDark));
        } else if (theme == 2) {
            backgroundFrame.setBackgroundResource(R.drawable.back_2);
            Objects.requireNonNull(getSupportActionBar())
                    .setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
            getWindow().setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimaryDarkOne));
        } else if (theme == 3) {
            backgroundFrame.setBackgroundResource(R.drawable.back_3);
            Objects.requireNonNull(getSupportActionBar())
                    .setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
            getWindow().setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimaryDarkTwo));
        } else if (theme == 4) {
            backgroundFrame.setBackgroundResource(R.drawable.back_4);
            Objects.requireNonNull(getSupportActionBar())
                    .setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
            getWindow().setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.colorPrimaryDarkThree));
        } else {
            backgroundFrame.setBackgroundColor(getResources().getColor(R.color.nightModeDark));
            Objects.requireNonNull(getSupportActionBar())
                    .setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
            getWindow().setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.nightModeDarkOne));
        }
    }

    // Language 1 is Hindi, 2 is Marathi, anything else the default menu
    public void loadDrawerMenu (int language) {
        // Re-read so the inflated menu matches the stored night-mode choice even when called after
        // it changes.
        isNightMode = prefs.getBoolean("IsNightMode", false);
        // Cleared first because inflateMenu adds items to the existing menu instead of replacing
        // them.
        navigationView.getMenu().clear();
        if (language == 1) {
            if(isNightMode)
                navigationView.inflateMenu(R.menu.drawer_menu_hindi_night_mode);
            else
                navigationView.inflateMenu(R.menu.drawer_menu_hindi);
        } else if (language == 2) {
            if(isNightMode)
                navigationView.inflateMenu(R.menu.drawer_menu_marathi_night_mode);
            else
                navigationView.inflateMenu(R.menu.drawer_menu_marathi);
        } else {
            if(isNightMode)
                navigationView.inflateMenu(R.menu.drawer_menu_night_mode);
            else
                navigationView.inflateMenu(R.menu.drawer_menu);
        }
    }

    /**
     * Gives the drawer a dark background with white text and icons, sets the back_5 frame, and
     * darkens the action bar and status bar.
     */
    public final void applyNightModeStyle() {
        navigationView.setBackgroundResource(R.color.nightModeDark);
        navigationView.setItemTextColor(itemTextColor);
        navigationView.setItemIconTintList(itemIconTint);
        backgroundFrame.setBackgroundResource(R.drawable.back_5);
        Objects.requireNonNull(getSupportActionBar())
                .setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.nightModeDark)));
        getWindow().setStatusBarColor(ContextCompat.getColor(MainActivity.this, R.color.nightModeDarkOne));
    }

    /**
     * Any touch while a view holds focus hides the soft keyboard. The event is then dispatched
     * normally, so the touch still reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent( ev );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share item appears only when both conditions hold. Returning true shows the menu
        // even when it is empty, and refreshView re-runs this check through invalidateOptionsMenu.
        if (currentFragmentName.equals("TodayVerseFragment") && isTodayVerse) {
            getMenuInflater().inflate(R.menu.verse_action_menu_share, menu);
        }
        return true;
    }
    /**
     * Gives the drawer a white background, black text and grey icons. Values 1 to 3 pick their own
     * set, and any other value, including 4 or 7, falls to the back_4 set.
     */
    public void applyChapterTheme(int chapterNumber) {
        navigationView.setBackgroundResource(R.color.white);
        navigationView.setItemTextColor(darkColors);
        navigationView.setItemIconTintList(disabledColors);
        if(chapterNumber == 1) {
            backgroundFrame.setBackgroundResource(R.drawable.back_1);
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }else if(chapterNumber == 2) {
            backgroundFrame.setBackgroundResource(R.drawable.back_2);
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryOne)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkOne));
        }else if(chapterNumber == 3) {
            backgroundFrame.setBackgroundResource(R.drawable.back_3);
            Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryTwo)));
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkTwo));
        }else{
        backgroundFrame.setBackgroundResource(R.drawable.back_4);
        Objects.requireNonNull(getSupportActionBar()).setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorPrimaryThree)));
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDarkThree));
        }
    }

    // Sets chapterTitle for the verse id: Hindi for languages 1 and 2, English otherwise.
    // Verse ids outside the known ranges leave the title unchanged.
    // Sets the title and the share menu of today's verse before its page is shown.
    public void refreshView() {
        // TodayVerseNumber defaults to 1, which gives the chapter 1 title. Invalidating the
        // options menu makes onCreateOptionsMenu decide again whether the share item is shown.
        updateChapterTitle(prefs.getInt("TodayVerseNumber", 1));
        invalidateOptionsMenu();
    }

    /**
     * The ranges cover ids 1 to 200 without gaps. For example, 150 falls in 146–159 and gets the
     * chapter 8 title, and 190 gets chapter 14. No range maps to chapters 11, 15 or 17. The local
     * language shadows the field and is always read fresh from prefs.
     */
    public final void updateChapterTitle(int verseId) {
        int language = prefs.getInt("SelectLanguage", 1);
        if (verseId >= 1 && verseId <= 10)
            chapterTitle = (language == 1 || language == 2) ? "अध्याय १, अर्जुनविषाद योग" : "Chapter 1, Arjun Viṣhād Yog";
        else if (verseId >= 11 && verseId <= 60)
            chapterTitle = (language == 1 || language == 2) ? "अध्याय २, सांख्य योग" : "Chapter 2, Sānkhya Yog";
        else if (verseId >= 61 && verseId <= 81)
            chapterTitle = (language == 1 || language == 2) ? "अध्याय ३, कर्म योग" : "Chapter 3, Karma Yog";
        else if (verseId >= 82 && verseId <= 103)
            chapterTitle = (language == 1 || language == 2) ? "अध्याय ४, ज्ञानकर्मसंन्यास योग " : "Chapter 4, Jñāna Karm Sanyās Yog";
        else if (verseId >= 104 && verseId <= 124)
            chapterTitle = (language == 1 || language == 2) ? "अध्याय ५, कर्मसंन्यास योग " : "Chapter 5, Karm Sanyās Yog";
        else if (verseId >= 125 && verseId <= 142)
            chapterTitle = (language == 1 || language == 2) ? "अध्याय ६, ध्यान योग" : "Chapter 6, Dhyān Yog";
        else if (verseId >= 143 && verseId <= 145)
            chapterTitle = (language == 1 || language == 2) ? "अध्याय ७, ज्ञानविज्ञान योग" : "Chapter 7, Jñāna Vijñāna Yog";
        else if (verseId >= 146 && verseId <= 159)
            chapterTitle = (language == 1 || language == 2) ? "अध्याय ८, अक्षरब्रह्म योग" : "Chapter 8, Akṣhar Brahma Yog";
        else if (verseId >= 160 && verseId <= 168)
            chapterTitle = (language == 1 || language == 2) ? "अध्याय ९, राजविद्या राजगृह्य योग" : "Chapter 9, Rāja Vidyā Rāja Gruhyā Yog";
        else if (verseId >= 169 && verseId <= 171)
            chapterTitle = (language == 1 || language == 2) ? "अध्याय १०, विभूती योग" : "Chapter 10, Vibhūti Yog";
        else if (verseId >= 172 && verseId <= 184)
            chapterTitle = (language == 1 || language == 2) ? "अध्याय १२, भक्ति योग" : "Chapter 12, Bhakti Yog";
        else if (verseId >= 185 && verseId <= 188)
            chapterTitle = (language == 1 || language == 2) ? "अध्याय १३, क्षेत्रक्षेत्रज्ञविभाग योग" : "Chapter 13, KṣhetraKṣhetrajña Vibhāg Yog";
        else if (verseId == 189 || verseId == 190)
            chapterTitle = (language == 1 || language == 2) ? "अध्याय १४, गुणत्रयविभाग योग" : "Chapter 14, Guṇa Traya Vibhāg Yog";
        else if (verseId == 191 || verseId == 192)
            chapterTitle = (language == 1 || language == 2) ? "अध्याय १६, दैवासुरसंपविभाग योग" : "Chapter 16, DaivāsuraSampad Vibhāg Yog";
        else if (verseId >= 193 && verseId <= 200)
            chapterTitle = (language == 1 || language == 2) ? "अध्याय १८ मोक्षसंन्यास योग" : "Chapter 18 Mokṣha Sanyās Yog";
    }

    /**
     * Supplies one row per chapterNames entry. getView inflates a new custom_list row on every
     * call and ignores convertView, which the ViewHolder lint suppression acknowledges. The click
     * listener uses only the position, so the null item and zero id are not consulted there.
     */
    public class ChapterAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return chapterNames.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = getLayoutInflater();
            View myView = inflater.inflate(R.layout.custom_list, null);
            final TextView chapterTextView = myView.findViewById(R.id.chapterTextView);
            chapterTextView.setText(chapterNames.get(position));
            return myView;
        }
    }

}
