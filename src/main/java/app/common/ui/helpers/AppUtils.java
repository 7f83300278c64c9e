package app.common.ui.helpers;

/** The app's shared helpers (see app.util.AppUtils) under the name these pages import. */
public class AppUtils extends app.util.AppUtils {
}
