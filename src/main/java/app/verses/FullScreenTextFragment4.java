package app.verses;

/**
 * The overview page of chapters 17 and 18, which the screens name under this name. The app holds no
 * overview text for them: the page is FullScreenTextFragment7's, which shows the chapter's title.
 */
public class FullScreenTextFragment4 extends FullScreenTextFragment7 {
}
