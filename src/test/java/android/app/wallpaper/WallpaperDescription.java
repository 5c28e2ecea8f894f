// Stand-in for an SDK 36 class that Robolectric's ShadowWallpaperManager names in its signatures:
// without it WallpaperManager cannot load on SDK 35.
package android.app.wallpaper;

public final class WallpaperDescription {
}
