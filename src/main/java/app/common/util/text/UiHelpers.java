package app.common.util.text;

import app.util.AppUtils;

/** The app's shared helpers (see app.util.AppUtils) under the name these pages import. */
public class UiHelpers extends AppUtils {
}
