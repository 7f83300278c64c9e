package app.verses;

/**
 * The overview page of chapter 15, which the screens name under this name. The app holds no
 * overview text for them: the page is FullScreenTextFragment7's, which shows the chapter's title.
 */
public class Chapter15Fragment extends FullScreenTextFragment7 {
}
