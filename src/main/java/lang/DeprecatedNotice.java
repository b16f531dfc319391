package lang;

import kotlin.DeprecationLevel;

public @interface DeprecatedNotice {
    DeprecationLevel level();

    String message();
}
