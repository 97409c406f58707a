/*
 * Names the two theme choices, light and dark, as enum constants.
 */
package com.velsarel.android.app.passwordmaster.enumeration

enum class AppThemeType {
    LIGHT,
    DARK
}
