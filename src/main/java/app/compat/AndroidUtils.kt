/*
 * A set of static helpers that live in a companion object. They check a runtime permission
 * together with the app-op behind it, fold ASCII case, find views by id, resolve theme attributes
 * to colors, test colors for lightness, blend colors and choose a disc from the shared discPool.
 * The nullable @JvmField lists are shared mutable state that the shown code never touches.
 * discPool is lateinit and must be assigned before findSavedDisc, getNextDisc or getPreviousDisc
 * run. Those three also share the saved disc id that is cached in PrefsState.
 */
package app.compat

import app.R
import i4.CoverPool
import app.icons.LabelItem
import app.prefs.PlayerSettings
import app.prefs.PrefsState
import model.Theme
import app.theme.ItemPicker
import app.vinyl.DrawListener
import app.core.PlateIds
import app.model.Album
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import com.google.android.material.resources.MaterialAttributes
import kotlin.reflect.KClass
import android.app.AppOpsManager
import android.content.Context
import android.graphics.Color
import android.os.Binder
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import java.io.File
import java.util.Collections
import java.util.ConcurrentModificationException

class AndroidUtils {



    companion object {
        @JvmField
        var adStore: CoverPool? = null
        @JvmField
        var discList: ArrayList<Album>? = null
        @JvmField
        var pendingItems: ArrayList<o4.Artist>? = null
        @JvmField
        var pendingRequests: ArrayList<*>? = null
        @JvmField
        var recentItems: ArrayList<*>? = null
        @JvmField
        var cachedResults: ArrayList<*>? = null
        @JvmField
        var debugItems: ArrayList<*>? = null
        /**
         * Reading this before it is assigned throws UninitializedPropertyAccessException, so every
         * disc method depends on it being set first.
         */
        lateinit var discPool: ItemPicker<DrawListener>

        // The per-thread scratch array of isColorLight.
        private val xyzScratch = ThreadLocal<DoubleArray>()

        /**
         * Returns 0 when the permission is granted and its app-op allows it, -1 when the
         * permission itself is denied or no package can be found for this uid, and -2 when the
         * permission is granted but the app-op mode is anything other than 0 (MODE_ALLOWED).
         */
        fun checkPermission(context: Context, permission: String): Int {
            val myPid = Process.myPid()
            val myUid = Process.myUid()
            var packageName: String? = context.packageName
            if (context.checkPermission(permission, myPid, myUid) != -1) {
                val sdk = Build.VERSION.SDK_INT
                // permissionToOp exists only from API 23. A null op means no app-op gates the
                // permission, so the granted permission alone yields 0.
                val op: String? = if (sdk >= 23) AppOpsManager.permissionToOp(permission) else null
                if (op != null) {
                    // If the context reports no package name, the first package registered for
                    // this uid is used. An empty or null list ends the check with -1.
                    if (packageName == null) {
                        val packagesForUid = context.packageManager.getPackagesForUid(myUid)
                        if (packagesForUid == null || packagesForUid.size <= 0) {
                            return -1
                        }
                        packageName = packagesForUid[0]
                    }
                    val currentUid = Process.myUid()
                    val currentPackage = context.packageName
                    var mode = 1
                    if (currentUid == myUid && currentPackage == packageName) {
                        // From API 29 the op is checked for the Binder calling uid first. Only if
                        // that is allowed is it checked again for this process's uid and
                        // opPackageName, so both must pass.
                        if (sdk >= 29) {
                            val manager: AppOpsManager = appOpsManager(context)
                            mode = checkOpNoThrow(manager,
                                                op,
                                                Binder.getCallingUid(),
                                                packageName)
                            if (mode == 0) {
                                mode = checkOpNoThrow(manager,
                                                    op,
                                                    myUid,
                                                    context.opPackageName)
                            }
                        } else if (sdk >= 23) {
                            // On API 23–28 the proxy-note variant is used. Unlike checkOp it also
                            // records the operation.
                            mode = noteProxyOpNoThrow(context,
                                op,
                                packageName)
                        }
                    } else if (sdk >= 23) {
                        mode = noteProxyOpNoThrow(context,
                            op,
                            packageName)
                    }
                    // This covers ignored, errored and default modes, not only an explicit deny.
                    if (mode != 0) {
                        return -2
                    }
                }
                return 0
            }
            return -1
        }

        // The framework app-op calls behind checkPermission (AppOpsManagerCompat's helpers).
        private fun appOpsManager(context: Context): AppOpsManager =
            context.getSystemService(AppOpsManager::class.java) as AppOpsManager

        /**
         * packageName must be non-null here, because the cast to String throws on null.
         */
        private fun checkOpNoThrow(manager: AppOpsManager, op: String, uid: Int, packageName: String?): Int =
            manager.checkOpNoThrow(op, uid, packageName as String)

        private fun noteProxyOpNoThrow(context: Context, op: String, packageName: String?): Int =
            appOpsManager(context).noteProxyOpNoThrow(op, packageName as String)

        /**
         * Compares case-insensitively for ASCII letters only. Characters that differ must both
         * fold to the same letter index 0–25.
         */
        fun equalsIgnoreCase(string: String, other: String): Boolean {
            val thisLen = string.length
            // The identity test runs before the length test, so the same instance returns true
            // without any scan.
            if (string === other) return true

            if (thisLen != other.length) return false

            for (i in 0 until thisLen) {
                val ch = string[i]; val otherCh = other[i]
                if ((ch != otherCh)) {
                    // Folds ASCII letters to lower case; anything that is not a letter ends up at 26 or above
                    val folded = ((ch.code or 0x20) - 97).toChar()
                    val otherFolded = ((otherCh.code or 0x20) - 97).toChar()
                    if (folded >= '\u001a' || folded != otherFolded) {
                        return false
                    }
                }
            }
            return true
        }

        /**
         * Searches only the children of a ViewGroup, taking them in child order. findViewById on
         * each child covers that child and its subtree. The view passed in is never matched
         * itself, and a plain View always yields null.
         */
        fun findViewByIdRecursive(view: View, id: Int): View? {
            if (view is ViewGroup) {
                var i = 0
                val childCount = view.childCount
                while (i < childCount) {
                    val parent = view.getChildAt(i)
                    val viewById =
                        parent.findViewById<View>(id)
                    if (viewById != null) {
                        return viewById
                    }
                    i++
                }
            }
            return null
        }

        /**
         * Builds one LabelItem per Theme constant, in ordinal order, with index set to the
         * ordinal. For example, ordinal 2 gets ic_icon_stereo, and any ordinal above 4 gets
         * ic_lyrics_white_24dp.
         */
        @JvmStatic
        fun buildIconItems(): ArrayList<LabelItem> {
            val list = ArrayList<LabelItem>()
            for (theme in Theme.values()) {
                val ordinal = theme.ordinal
                val icon: Int
                val position = theme.ordinal
                icon = when (position) {
                    0 -> R.drawable.ic_icon_cassette_deck
                    1 -> R.drawable.ic_icon_reel
                    2 -> R.drawable.ic_icon_stereo
                    3 -> R.drawable.ic_icon_vhs
                    4 -> R.drawable.ic_icon_microcassette
                    else -> R.drawable.ic_lyrics_white_24dp
                }
                val item = LabelItem()
                item.index = ordinal
                item.iconRes = icon
                list.add(item)
            }
            return list
        }

        /**
         * When the attribute points at a resource, that resource is loaded as a color. Otherwise
         * the inline data is returned, such as a literal color. An unresolved attribute gives
         * defaultValue.
         */
        @JvmStatic
        fun resolveThemeInt(context: Context, attr: Int, defaultValue: Int): Int {
            val value = MaterialAttributes.resolve(context, attr)
            val integer = if (value != null) {
                val resourceId = value.resourceId
                if (resourceId != 0) {
                    ContextCompat.getColor(context, resourceId)
                } else value.data
            } else null
            return integer ?: defaultValue
        }

        /**
         * Works like resolveThemeInt, except that a missing attribute throws
         * IllegalArgumentException instead of falling back to a default.
         */
        fun resolveViewThemeInt(view: View, attr: Int): Int {
            val context = view.context
            val value: TypedValue = resolveTypedValueOrThrow(
                attr,
                view.context,
                view.javaClass.canonicalName
            )
            val resourceId = value.resourceId
            if (resourceId != 0) {
                return ContextCompat.getColor(
                    context,
                    resourceId
                )
            }
            return value.data
        }

        // MaterialAttributes of Material 1.2.1 has no resolveTypedValueOrThrow: the same lookup.
        private fun resolveTypedValueOrThrow(attr: Int, context: Context, componentName: String?): TypedValue {
            // The message names the view's canonical class name, which is null for anonymous or
            // local classes, and the resource name of the attribute.
            return MaterialAttributes.resolve(context, attr) ?: throw IllegalArgumentException(
                String.format("%1\$s requires a value for the %2\$s attribute to be set in your app theme. "
                        + "You can either set the attribute in your theme or update your theme to inherit "
                        + "from Theme.MaterialComponents (or a descendant).",
                    componentName, context.resources.getResourceName(attr)))
        }

        /**
         * Maps a primitive Java class to its boxed type. For example, Int::class.java is the
         * primitive int and becomes java.lang.Integer. Non-primitive classes come back unchanged.
         */
        fun toWrapperClass(kClass: KClass<*>): Class<*> {
            val jClass = kClass.java
            if (jClass.isPrimitive) {
                when (jClass.name) {
                    "boolean" -> return Boolean::class.javaObjectType
                    "char" -> return Char::class.javaObjectType
                    "byte" -> return Byte::class.javaObjectType
                    "short" -> return Short::class.javaObjectType
                    "int" -> return Int::class.javaObjectType
                    "long" -> return Long::class.javaObjectType
                    "float" -> return Float::class.javaObjectType
                    "double" -> return Double::class.javaObjectType
                    "void" -> return Void::class.javaObjectType
                }
            }
            return jClass
        }

        /**
         * The "VinylDiscId" preference, with 0 as its default, is read only while
         * PrefsState.themeLoaded is false. After that the cached savedTheme is used. The method
         * returns the first pooled disc whose id matches, or null if items is null or nothing
         * matches.
         */
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun findSavedDisc(): DrawListener? {
            if (!PrefsState.themeLoaded) {
                PrefsState.savedTheme = PrefsState.prefs.getInt("VinylDiscId", 0)
                PrefsState.themeLoaded = true
            }
            val savedId = PrefsState.savedTheme
            val items = discPool.items
            if (items != null) {
                for (disc in items as ArrayList<DrawListener>) {
                    if (disc.id == savedId) {
                        return disc
                    }
                }
            }
            return null
        }

        /**
         * With no current disc, it takes the saved disc. Failing that, it takes a random pick when
         * randomizing, or else the first pooled item. Whatever it finds is then selected in the
         * pool.
         */
        @JvmStatic
        fun getNextDisc(current: DrawListener?): DrawListener? {
            val randomize = PlayerSettings.isRandomizeVinyl()
            if (current == null) {
                val savedDisc = findSavedDisc() ?: if (randomize) {
                    discPool.pickItem() as DrawListener?
                } else if (discPool.items.size > 0) discPool.items.get(0) as DrawListener? else null
                if (savedDisc != null) {
                    discPool.select(savedDisc.id)
                }
                return savedDisc
            }
            var result: DrawListener? = current
            // With randomizing off, a non-null current is returned as it is. Nothing is stepped or
            // selected.
            if (randomize) {
                if (PlayerSettings.isPreferOrdinaryVinyl()) {
                    val id = current.id
                    // Ids up to 3 get a picked item; other ids follow the PlateIds rule below.
                    result = if (id <= 3) {
                        discPool.pickItem() as DrawListener?
                    } else {
                        val index = PlateIds.firstMultiColored
                        val next: DrawListener?
                        if (id == index) {
                            next = discPool.items.get(0) as DrawListener?
                        } else {
                            next = discPool.items.get(index) as DrawListener?
                        }
                        next
                    }
                } else {
                    result = discPool.pickItem() as DrawListener?
                }
            }
            return result
        }

        @JvmStatic
        fun getPreviousDisc(current: DrawListener?): DrawListener? {
            val randomize = PlayerSettings.isRandomizeVinyl()
            if (current == null) {
                // This mirrors getNextDisc, but peekItem is used in the random paths and the plate-id
                // branches are swapped.
                val savedDisc = findSavedDisc() ?: if (randomize) {
                    discPool.peekItem() as DrawListener?
                } else if (discPool.items.size > 0) discPool.items.get(0) as DrawListener? else null
                if (savedDisc != null) {
                    discPool.select(savedDisc.id)
                }
                return savedDisc
            }
            // As in getNextDisc, a non-null current is returned unchanged when randomizing is off.
            // On this path nothing is selected in the pool.
            var peekItem: DrawListener? = current
            if (randomize) {
                if (PlayerSettings.isPreferOrdinaryVinyl()) {
                    val id = current.id
                    // Trace: an id of 3 or below jumps to the item at index firstMultiColored. An
                    // id equal to firstMultiColored gets pickItem. Any other id falls back to the
                    // item at index 0.
                    peekItem = if (id <= 3) {
                        discPool.items.get(PlateIds.firstMultiColored) as DrawListener?
                    } else {
                        if (id == PlateIds.firstMultiColored) {
                            discPool.pickItem() as DrawListener?
                        } else {
                            discPool.items.get(0) as DrawListener?
                        }
                    }
                } else {
                    peekItem = discPool.peekItem() as DrawListener?
                }
            }
            return peekItem
        }

        /**
         * A color of exactly 0 returns false at once. Alpha plays no part in the test otherwise.
         */
        fun isColorLight(color: Int): Boolean {
            if (color != 0) {
                val threadLocal = xyzScratch
                // Each thread gets its own 3-element buffer, allocated on that thread's first call
                // and reused after that.
                var outXyz = threadLocal.get() as DoubleArray?
                if (outXyz == null) {
                    outXyz = DoubleArray(3)
                    threadLocal.set(outXyz)
                }
                val red = Color.red(color)
                val green = Color.green(color)
                val blue = Color.blue(color)
                if (outXyz.size != 3) {
                    throw IllegalArgumentException("outXyz must have a length of 3.")
                }
                // sRGB to XYZ; the color counts as light when its luminance Y is above 50
                val redValue = red / 255.0
                // Channels below 0.04045 scale linearly, and the rest use the sRGB gamma curve
                // with exponent 2.4.
                val redLinear = if (redValue < 0.04045) {
                    redValue / 12.92
                } else {
                    Math.pow((redValue + 0.055) / 1.055, 2.4)
                }
                val greenValue = green / 255.0
                val greenLinear = if (greenValue < 0.04045) {
                    greenValue / 12.92
                } else {
                    Math.pow((greenValue + 0.055) / 1.055, 2.4)
                }
                val blueValue = blue / 255.0
                val blueLinear = if (blueValue < 0.04045) {
                    blueValue / 12.92
                } else {
                    Math.pow((blueValue + 0.055) / 1.055, 2.4)
                }
                outXyz[0] = (0.1805 * blueLinear + (0.3576 * greenLinear + 0.4124 * redLinear)) * 100.0
                outXyz[1] = (0.0722 * blueLinear + (0.7152 * greenLinear + 0.2126 * redLinear)) * 100.0
                val luminance = outXyz[1]
                outXyz[2] = (blueLinear * 0.9505 + (greenLinear * 0.1192 + redLinear * 0.0193)) * 100.0
                // Only Y decides the result; X and Z are filled in but never read. White gives Y =
                // (0.0722 + 0.7152 + 0.2126) × 100 = 100, so it is light. Mid-gray 0x808080
                // linearizes to about 0.216 per channel, so Y is about 21.6 and it counts as dark.
                if (luminance / 100.0 > 0.5) {
                    return true
                }
            }
            return false
        }

        /**
         * Scales the foreground's alpha by ratio, rounding half up, then composites the result
         * over background. For example, alpha 255 with ratio 0.5 gives round(127.5) = 128. Any
         * ratio that pushes alpha outside 0–255 makes setAlphaComponent throw
         * IllegalArgumentException.
         */
        fun applyAlpha(ratio: Float, background: Int, foreground: Int): Int {
            return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(
                    foreground, Math.round(Color.alpha(foreground) * ratio)), background)
        }

        /**
         * Sets the half-open range [fromIndex, toIndex) to null. It does nothing when fromIndex is
         * not less than toIndex and throws when an index falls outside the array.
         */
        fun clearRange(array: Array<Any?>, fromIndex: Int, toIndex: Int) {
            var index = fromIndex
            while (index < toIndex) {
                array[index++] = null
            }
        }

        /**
         * Returns the same instance when no ASCII capital is present. Otherwise it copies once and
         * rewrites from the first capital onward. The xor 32 flips bit 0x20, so 'A' (65) becomes
         * 'a' (97). Non-ASCII characters and the locale play no part.
         */
        fun toLowerCaseAscii(text: String): String {
            val length = text.length
            for (i in 0 until length) {
                var ch = text.get(i)
                if (ch in 'A'..'Z') {
                    val charArray = text.toCharArray()
                    var j = i
                    while (j < length) {
                        ch = charArray.get(j)
                        if (ch in 'A'..'Z') {
                            charArray[j] = (ch.code xor 32).toChar()
                        }
                        j++
                    }
                    return String(charArray)
                }
            }
            return text
        }
        /**
         * This mirrors toLowerCaseAscii: 'a' (97) xor 32 gives 'A' (65), and text without a
         * lowercase ASCII letter is returned as the same instance.
         */
        fun toUpperCaseAscii(text: String): String {
            val length = text.length
            for (i in 0 until length) {
                var ch = text.get(i)
                if (ch in 'a'..'z') {
                    val charArray = text.toCharArray()
                    var j = i
                    while (j < length) {
                        ch = charArray.get(j)
                        if (ch in 'a'..'z') {
                            charArray[j] = (ch.code xor 32).toChar()
                        }
                        j++
                    }
                    return String(charArray)
                }
            }
            return text
        }



    }


}
