/*
 * Produces the drawable a launcher shows for an activity, optionally swapping in or decorating it
 * with assets from a selected icon pack and giving adaptive icons a drop shadow. loadIconWithPack
 * drives the flow: it gets the system icon from loadLauncherIcon, looks the component up in
 * iconNames for a pack drawable, and otherwise hands the system icon to applyIconPack to be
 * composited onto a pack background. The "icon_pack" preference holds the pack's package name,
 * with "default" meaning no pack. The pack state in iconNames, scale, backImages, mask and overlay
 * is shared by all calls, and resetIconPackInfo returns it to empty defaults.
 */
package app.icon

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.pm.LauncherApps
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.AdaptiveIconDrawable
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.UserManager

import androidx.core.content.res.ResourcesCompat

import java.util.Random

object IconPackHelper {

    /**
     * Keys take the form "ComponentInfo{<component>}" as built in loadIconWithPack, for example
     * "ComponentInfo{com.example/.Main}"; values are drawable resource names inside the pack
     * package.
     */
    @JvmField
    var iconNames = HashMap<String, String>()

    /**
     * Returns null at once when skipUseIconPack is true, without loading any icon. Otherwise it
     * prefers the pack's own drawable, then the system icon composited on a pack background, then
     * the plain system icon, and may still return null when no system icon was found.
     */
    @JvmStatic
    fun loadIconWithPack(
        activity: Activity,
        componentName: String,
        profileId: Long,
        skipUseIconPack: Boolean
    ): Drawable? {
        var icon: Drawable?

        if (skipUseIconPack) return null

        val pkg = activity.packageManager
        val systemIcon = loadLauncherIcon(activity, componentName, profileId)
        icon = systemIcon
        val iconPack = PreferenceHelper.preferences.getString("icon_pack", "default") ?: "default"
        var resources: Resources
        try {
            if ("default" != iconPack) {
                resources = pkg.getResourcesForApplication(iconPack)
                val iconFile = iconNames["ComponentInfo{$componentName}"]
                var packIcon: Drawable? = null
                if (iconFile != null) {
                    // getIdentifier yields 0 for an unknown name, so a missing drawable leaves
                    // packIcon null and falls through to background compositing.
                    val id = resources.getIdentifier(iconFile, "drawable", iconPack)
                    if (id > 0) packIcon = ResourcesCompat.getDrawable(resources, id, null)
                }
                // an icon from the pack wins over the system icon drawn on a pack background
                if (packIcon != null) icon = packIcon
                else if (systemIcon != null) icon = applyIconPack(resources, systemIcon)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // The pack package is not installed, so its cached state is cleared and the preference
            // is reverted so later calls skip the pack; icon still holds the system icon.
            resetIconPackInfo()
            if (iconPack != "default") {
                PreferenceHelper.editor?.putString("icon_pack", "default")?.apply()
            }
        }
        // 适应性图标、添加阴影
        if (PreferenceHelper.useAdaptive && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (icon is AdaptiveIconDrawable) {
                resources = activity.resources
                val origHeight = icon.intrinsicHeight
                val origWidth = icon.intrinsicWidth
                // The adaptive icon is rasterised at its intrinsic size so its pixels can serve as
                // the stencil for the shadow.
                val temp =
                    Bitmap.createBitmap(icon.intrinsicWidth, icon.intrinsicHeight, Bitmap.Config.ARGB_8888)
                val origCanvas = Canvas(temp)
                icon.setBounds(0, 0, origCanvas.width, origCanvas.height)
                icon.draw(origCanvas)
                val shadow = Bitmap.createBitmap(origWidth, origHeight, Bitmap.Config.ALPHA_8)
                val iconRect = RectF(0f, 0f, temp.width.toFloat(), temp.height.toFloat())
                // One pixel narrower and three shorter, so after the (1, 3) shift the offset copy
                // ends exactly at the right and bottom edges: a 108x108 icon maps to 0..107 by
                // 0..105, shifted to 1..108 by 3..108.
                val shrunkRect = RectF(0f, 0f, origWidth - 1f, origHeight - 3f)
                val shrink = Matrix()
                shrink.setRectToRect(iconRect, shrunkRect, Matrix.ScaleToFit.FILL)
                val shadowCanvas = Canvas(shadow)
                val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG)
                val blurMaskFilter = BlurMaskFilter(4f, BlurMaskFilter.Blur.SOLID)
                val shiftedShrink = Matrix(shrink)
                shiftedShrink.postTranslate(1f, 3f)
                shadowCanvas.drawBitmap(temp, shrink, shadowPaint)
                // With SRC_OUT the shifted copy survives only where the unshifted one left no
                // alpha, so the shadow becomes a thin crescent peeking out below and to the right.
                shadowPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
                shadowCanvas.drawBitmap(temp, shiftedShrink, shadowPaint)
                // Resetting drops SRC_OUT; the ALPHA_8 shadow is then painted in light grey, and
                // the SOLID blur keeps its shape while adding a 4 px halo outside it.
                shadowPaint.reset()
                shadowPaint.apply {
                    isAntiAlias = true
                    color = Color.LTGRAY
                    maskFilter = blurMaskFilter
                    isFilterBitmap = true
                }
                val shadowedIcon =
                    Bitmap.createBitmap(origWidth, origHeight, Bitmap.Config.ARGB_8888)
                val shadowedCanvas = Canvas(shadowedIcon)
                shadowedCanvas.drawBitmap(shadow, 0f, 0f, shadowPaint)
                // The icon goes on top through the same shrink matrix, so only the offset edge of
                // the shadow stays visible.
                shadowedCanvas.drawBitmap(temp, shrink, null)
                shadow.recycle()
                icon = BitmapDrawable(resources, shadowedIcon)
            }
        }
        return icon
    }

    /**
     * Tries the launcher entry for the given user serial number first, returning its badged icon
     * at the default density. An unparseable component name yields null.
     */
    @JvmStatic
    fun loadLauncherIcon(activity: Activity, componentName: String, profileId: Long): Drawable? {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                val um = activity.getSystemService(Context.LAUNCHER_APPS_SERVICE) as LauncherApps
                val manager = activity.getSystemService(Context.USER_SERVICE) as UserManager
                val componentNamed = ComponentName.unflattenFromString(componentName)
                val pkg = componentNamed?.packageName ?: ""
                val userHandle = manager.getUserForSerialNumber(profileId)
                val activities = um.getActivityList(pkg, userHandle)
                // The badged icon of the activity that the component names; where the package
                // lists none such for that user, the package manager's icon below is used.
                val launcherActivity = activities.firstOrNull { it.componentName == componentNamed }
                if (launcherActivity != null) return launcherActivity.getBadgedIcon(0)
            }
        } catch (e: SecurityException) {
            // fall back to the package manager's icon below
        }
        val componentNamed = ComponentName.unflattenFromString(componentName) ?: return null
        return activity.packageManager.getActivityIcon(componentNamed)
    }

    // apply the current icon on an icon pack
    @JvmStatic
    fun applyIconPack(resources: Resources, drawable: Drawable): Drawable {
        val iconPack = PreferenceHelper.preferences.getString("icon_pack", "default") ?: "default"
        // Compositing needs at least one loaded background and a selected pack; otherwise the
        // input drawable is returned unchanged.
        if (backImages.size != 0 && iconPack != "default") {
            val icon =
                Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
            val iconCanvas = Canvas(icon)
            drawable.setBounds(0, 0, iconCanvas.width, iconCanvas.height)
            drawable.draw(iconCanvas)

            // select a background at random
            val i = Random().nextInt(backImages.size)
            val background = backImages[i]
            val w = background.width
            val h = background.height
            val back = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(back)
            // With no density set, the background and the scaled icon are drawn pixel for pixel,
            // without density scaling.
            canvas.density = Bitmap.DENSITY_NONE
            canvas.drawBitmap(background, 0f, 0f, null)

            // scaled the icon down if needed
            val iconSize = (w.toFloat() * scale).toInt()
            val hIconSize = (h.toFloat() * scale).toInt()

            // draw the scaled icon
            val scaledIcon = Bitmap.createScaledBitmap(icon, iconSize, hIconSize, false)
            scaledIcon.density = Bitmap.DENSITY_NONE

            mask?.run {
                // make the mask the same size as the back
                val work = Matrix()
                val scaleX = w.toFloat() / this.width
                val scaleY = h.toFloat() / this.height
                work.setScale(scaleX, scaleY)
                val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
                // DST_OUT erases the already drawn background and icon wherever the stretched mask
                // is opaque.
                maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)

                canvas.drawBitmap(scaledIcon, (w - scaledIcon.width).toFloat() / 2, (h - scaledIcon.height).toFloat() / 2, null)
                canvas.drawBitmap(this, work, maskPaint)
                maskPaint.xfermode = null
            } ?: run {
                canvas.drawBitmap(scaledIcon, (w - scaledIcon.width).toFloat() / 2, (h - scaledIcon.height).toFloat() / 2, null)
            }

            // draw over it the custom overlay
            overlay?.run {
                canvas.drawBitmap(this, 0f, 0f, null)
            }
            return BitmapDrawable(resources, back)
        }
        return drawable
    }

    // release icon pack resources
    @JvmStatic
    fun resetIconPackInfo() {
        // With backImages empty, applyIconPack stops compositing until backgrounds are loaded
        // again.
        scale = 1.0f
        backImages.clear()
        mask = null
        overlay = null
        iconNames = HashMap()
    }

    /**
     * A fraction of each background's width and height; 1.0 makes the icon fill the background.
     */
    @JvmField
    var scale = 1.0f
    @JvmField
    var backImages = ArrayList<Bitmap>()
    /**
     * When null, nothing is erased; otherwise it is stretched separately along each axis to every
     * background's size.
     */
    @JvmField
    var mask: Bitmap? = null
    @JvmField
    var overlay: Bitmap? = null
}
