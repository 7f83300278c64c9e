package app.util;

/** The app's shared helpers (see app.util.AppUtils) under the name these pages import. */
public class ViewUtils extends AppUtils {
}
