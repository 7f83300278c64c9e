package common.app.util.outline;

import app.util.AppUtils;

/** The app's shared helpers (see app.util.AppUtils) under the name these pages import. */
public class Outlines extends AppUtils {
}
