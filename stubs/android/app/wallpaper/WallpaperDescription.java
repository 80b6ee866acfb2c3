// Stand-in for a class of a later Android, not Android's own code: Robolectric 4.18.1's wallpaper
// shadow names it, and SDK 35's android-all lacks it, so without it the first touch of
// WallpaperManager throws NoClassDefFoundError. Compiled onto the test classpath only.
package android.app.wallpaper;

/**
 * Has no members, unlike Android's class of this name.
 */
public class WallpaperDescription {
}
