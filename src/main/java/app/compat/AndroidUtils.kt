package app.compat

import B.m_2
import B.n_2
import B0.K_2
import B0.s_2
import C.a_2
import I3.q_2
import R3.B_2
import S3.j_2
import app.R
import app.cover.CoverPool
import app.icons.LabelItem
import app.prefs.PlayerSettings
import app.prefs.PrefsState
import app.skin.Theme
import app.theme.ItemPicker
import app.vinyl.DrawListener
import com.google.android.gms.internal.ads.Gb
import com.google.android.gms.internal.ads.y2_2
import t7.A_2
import t7.e_2
import d7.d_2
import v0.E_2
import v2.J_2
import w2.i_2
import w7.g
import w7.w_2
import t7.l0_2
import t7.r_2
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

class AndroidUtils(@Suppress("UNUSED_PARAMETER") source: w2.f_2?)
    : j_2, K_2, E_2, w2.e_2, z2.b_2 {
    override fun A(loader: ClassLoader, sourceFile: File, targetFile: File, flag: Boolean): Boolean {
        return S3.n_2.b(loader, sourceFile, targetFile, flag, q_2(), "path", A_2())
    }

    override fun I(loader: ClassLoader, set: HashSet<*>) {
        s_2.w(loader, set, A6.a_2())
    }

    override fun j(value: String): Boolean {
        w2.d_2(value).start()
        return true
    }

    override fun a(holder: A4.a_2, buffer: n0.e_2, flags: Int): Int {
        // Always sets buffer.m to 4 and returns -4, whatever holder and flags are.
        buffer.m = 4
        return -4
    }

    override fun b() {
    }

    override fun c(position: Long): Int {
        return 0
    }

    override fun e(): Boolean {
        return true
    }

    constructor() : this(null)



    companion object {
        var adStore: CoverPool? = null
        var discList: ArrayList<DrawListener>? = null
        var pendingItems: ArrayList<*>? = null
        var pendingRequests: ArrayList<*>? = null
        var recentItems: ArrayList<*>? = null
        var cachedResults: ArrayList<*>? = null
        var debugItems: ArrayList<*>? = null
        // Must be assigned before any disc lookup; reading it earlier throws
        // UninitializedPropertyAccessException.
        lateinit var discPool: ItemPicker

        // m holds hashes and n holds keys at the same index, as findIndex reads them. Only the
        // capacity is set here; the count in o is left unchanged.
        fun allocateHashStorage(container: p.b_2, size: Int) {
            container.m = IntArray(size)
            container.n = arrayOfNulls<Any>(size)
        }

        // Returns 0 when granted, -1 when the permission itself is denied or no package can be
        // found for this uid, and -2 when the permission is held but its app op mode is anything
        // other than 0.
        fun checkPermission(context: Context, permission: String): Int {
            val myPid = Process.myPid()
            val myUid = Process.myUid()
            var packageName: String? = context.packageName
            // A result of -1 from Context.checkPermission is PERMISSION_DENIED, so any other value
            // lets the app op check run.
            if (context.checkPermission(permission, myPid, myUid) != -1) {
                val sdk = Build.VERSION.SDK_INT
                // The op is only looked up on API 23 and above; when it is null the permission
                // check alone decides and 0 is returned.
                val op: String? = if (sdk >= 23) m_2.d(permission) else null
                if (op != null) {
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
                        if (sdk >= 29) {
                            val manager: AppOpsManager = n_2.c(context)
                            mode = n_2.a(manager,
                                                op,
                                                Binder.getCallingUid(),
                                                packageName)
                            // On API 29 and above the op is checked first for the calling uid and
                            // then, only if that passed, for this process's own uid.
                            if (mode == 0) {
                                mode = n_2.a(manager,
                                                    op,
                                                    myUid,
                                                    n_2.b(context))
                            }
                        } else if (sdk >= 23) {
                            mode = m_2.c(m_2.a(context, AppOpsManager::class.java),
                                op,
                                packageName)
                        }
                    } else if (sdk >= 23) {
                        mode = m_2.c(m_2.a(context, AppOpsManager::class.java),
                            op,
                            packageName)
                    }
                    // AppOpsManager.MODE_ALLOWED is 0; ignored, errored and default modes all
                    // yield -2.
                    if (mode != 0) {
                        return -2
                    }
                }
                return 0
            }
            return -1
        }

        fun equalsIgnoreCase(string: String, other: String): Boolean {
            val thisLen = string.length
            if (string === other) return true

            if (thisLen != other.length) return false

            for (i in 0 until thisLen) {
                val ch = string[i]; val otherCh = other[i]
                if ((ch != otherCh)) {
                    // Folds ASCII letters to lower case; anything that is not a letter ends up at 26 or above
                    val folded = ((ch.code or 0x20) - 97).toChar()
                    val otherFolded = ((otherCh.code or 0x20) - 97).toChar()
                    // Differing characters still match when both fold to the same index from 0 to
                    // 25. For example, 'Q' (81) and 'q' (113) both fold to 16, while '[' folds to
                    // 26 and fails. Non-ASCII characters must be identical.
                    if (folded >= '\u001a' || folded != otherFolded) {
                        return false
                    }
                }
            }
            return true
        }

        // The view itself is never matched, only its children and their subtrees, and the first
        // child in order with a match wins. A view that is not a ViewGroup always gives null.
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

        fun buildIconItems(): ArrayList<LabelItem> {
            val list = ArrayList<LabelItem>()
            // There is one item per Theme in declaration order, and index equals the ordinal.
            // Ordinals above 4 get the lyrics icon.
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

        fun resolveThemeInt(context: Context, attr: Int, defaultValue: Int): Int {
            val value = A3.b_2.a(context, attr)
            val integer = if (value != null) {
                val resourceId = value.resourceId
                // A resource reference takes precedence over the raw data; an unresolved attribute
                // gives defaultValue.
                if (resourceId != 0) {
                    a_2.b(context, resourceId)
                } else value.data
            } else null
            return integer ?: defaultValue
        }

        fun resolveViewThemeInt(view: View, attr: Int): Int {
            val context = view.context
            val value: TypedValue = A3.b_2.c(
                attr,
                view.context,
                view.javaClass.canonicalName
            )
            val resourceId = value.resourceId
            if (resourceId != 0) {
                return a_2.b(
                    context,
                    resourceId
                )
            }
            return value.data
        }

        fun toWrapperClass(kClass: q7.b_2): Class<*> {
            val jClass = (kClass as m7.b_2).a()
            // Primitive classes map to their boxed classes, so int becomes java.lang.Integer; any
            // other class is returned as is.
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

        @Suppress("UNCHECKED_CAST")
        fun findSavedDisc(): DrawListener? {
            // The saved id is read from preferences once; later calls reuse the cached value until
            // themeLoaded is reset. The default is 0.
            if (!PrefsState.themeLoaded) {
                PrefsState.savedTheme = PrefsState.prefs.getInt("VinylDiscId", 0)
                PrefsState.themeLoaded = true
            }
            val savedId = PrefsState.savedTheme
            val items = discPool.items
            // Returns the first disc with the saved id, or null when the pool has no items or none
            // match.
            if (items != null) {
                for (disc in items as ArrayList<DrawListener>) {
                    if (disc.id == savedId) {
                        return disc
                    }
                }
            }
            return null
        }

        fun getNextDisc(current: DrawListener?): DrawListener? {
            val randomize = PlayerSettings.isRandomizeVinyl()
            // With no current disc, the order is the saved disc, then a picked item if randomizing
            // or the first item otherwise, then null. The chosen disc is selected in the pool.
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
            // When randomizing is off, the current disc is returned unchanged.
            if (randomize) {
                if (PlayerSettings.isPreferOrdinaryVinyl()) {
                    val id = current.id
                    // Ids up to 3 get a picked item; other ids follow the s_2.m rule below.
                    result = if (id <= 3) {
                        discPool.pickItem() as DrawListener?
                    } else {
                        val index = s_2.m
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

        fun getPreviousDisc(current: DrawListener?): DrawListener? {
            val randomize = PlayerSettings.isRandomizeVinyl()
            if (current == null) {
                // This mirrors getNextDisc, but peekItem is used in the random paths and the s_2.m
                // branches are swapped.
                val savedDisc = findSavedDisc() ?: if (randomize) {
                    discPool.peekItem() as DrawListener?
                } else if (discPool.items.size > 0) discPool.items.get(0) as DrawListener? else null
                if (savedDisc != null) {
                    discPool.select(savedDisc.id)
                }
                return savedDisc
            }
            var peekItem: DrawListener? = current
            if (randomize) {
                if (PlayerSettings.isPreferOrdinaryVinyl()) {
                    val id = current.id
                    peekItem = if (id <= 3) {
                        discPool.items.get(s_2.m) as DrawListener?
                    } else {
                        if (id == s_2.m) {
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

        // Returns the slot whose hash and key both match, or a negative value to pass through
        // inv() to get the insertion point. For example, with hashes [5, 7, 7, 9], hash 7 and no
        // matching key, the scan stops at index 3 and the result is inv(3) = -4. An empty
        // container gives -1, which is inv(0).
        fun findIndex(container: p.b_2, key: Any?, hash: Int): Int {
            val size = container.o
            if (size == 0) {
                return -1
            }
            val index = try {
                q.a_2.a(container.o, hash, container.m)
            } catch (e: IndexOutOfBoundsException) {
                throw ConcurrentModificationException()
            }
            if (index < 0 || key == container.n[index]) {
                return index
            }
            // Equal hashes sit next to each other, so look for the key on both sides of the search hit
            var end = index + 1
            while (end < size && container.m[end] == hash) {
                if (key == container.n[end]) {
                    return end
                }
                end++
            }
            var start = index - 1
            while (start >= 0 && container.m[start] == hash) {
                if (key == container.n[start]) {
                    return start
                }
                start--
            }
            // Inserting after the last equal hash keeps the hash array sorted.
            return end.inv()
        }

        // Alpha is ignored, and 0 always counts as dark. For example, white gives Y = 100 and is
        // light, while mid grey 128 gives (0.528)^2.4, about 0.216, so Y is about 21.6 and it is
        // dark.
        fun isColorLight(color: Int): Boolean {
            if (color != 0) {
                // The per-thread array is reused so repeated calls do not allocate a new array
                // each time.
                val threadLocal = F.a_2.a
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
                // Below 0.04045 the sRGB curve is linear, which avoids the power function near
                // black.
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
                if (luminance / 100.0 > 0.5) {
                    return true
                }
            }
            return false
        }

        @Suppress("UNCHECKED_CAST", "UNUSED_VARIABLE")
        fun isFeatureEnabled(name: String): Boolean {
            val firstFeature = H1.s_2.a
            val unmodifiableSet = Collections.unmodifiableSet(H1.a_2.c)
            val set = HashSet<H1.m_2>()
            for (feature in unmodifiableSet as Collection<H1.m_2>) {
                if (feature.a() == name) {
                    set.add(feature)
                }
            }
            // An unknown name throws rather than returning false; otherwise the result is true if
            // any feature with that name has b() true.
            if (set.isEmpty()) throw RuntimeException("Unknown feature $name")

            val iterator = set.iterator()
            while (iterator.hasNext()) {
                if (iterator.next().b()) return true
            }
            return false
        }

        fun applyAlpha(ratio: Float, background: Int, foreground: Int): Int {
            // The foreground alpha is scaled and rounded; for example, alpha 255 with ratio 0.5
            // becomes 128.
            return F.a_2.b(F.a_2.d(
                    foreground, Math.round(Color.alpha(foreground) * ratio)), background)
        }

        fun clearRange(array: Array<Any?>, fromIndex: Int, toIndex: Int) {
            var index = fromIndex
            // toIndex is exclusive, and fromIndex >= toIndex clears nothing.
            while (index < toIndex) {
                array[index++] = null
            }
        }

        // An exception from the task is wrapped by B_2.i before being passed on, so the
        // continuation receives either that or task.f(state).
        fun dispatchResume(task: e_2, delegate: d_2, resumeDirectly: Boolean) {
            val state = e_2.s.get(task)
            val exception = task.e(state)
            val result = if (exception != null) B_2.i(exception) else task.f(state)
            if (resumeDirectly) {
                val dispatched = delegate as g
                val continuation = dispatched.q
                val context = continuation.n!!
                val oldValue = w_2.b(context, dispatched.s)
                var completion: l0_2? = null
                if (oldValue !== w_2.a_5) {
                    completion = r_2.a(continuation, context)
                }
                try {
                    continuation.d(result)
                } catch (e: Throwable) {
                    // A non-null completion ends in a NullPointerException instead of restoring the context
                    if (completion != null) {
                        completion.M()
                        throw NullPointerException()
                    }
                    // The value returned by w_2.b is handed back to w_2.a on the failing path as
                    // well as on the normal path, and the original Throwable is rethrown.
                    w_2.a(context, oldValue)
                    throw e
                }
                if (completion != null) {
                    completion.M()
                    throw NullPointerException()
                }
                w_2.a(context, oldValue)
            } else {
                delegate.d(result)
            }
        }

        fun toLowerCaseAscii(text: String): String {
            val length = text.length
            // The same instance is returned when there is nothing to change; otherwise the copy is
            // converted from the first uppercase letter on. XOR 32 flips the case bit, so 'A' (65)
            // becomes 'a' (97). Non-ASCII characters are untouched.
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
        fun toUpperCaseAscii(text: String): String {
            val length = text.length
            // Mirrors toLowerCaseAscii for 'a'..'z'.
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



        fun updateAdDebugLogging(context: Context) {
            if (Gb.a.d() as Boolean) {
                val debugSetting: Int
                try {
                    // The setting is read only when Gb.a.d() is true; a missing setting defaults
                    // to 0, and a read failure is logged and the method returns.
                    debugSetting = Settings.Global.getInt(context.contentResolver,
                                                "development_settings_enabled",
                                                0)
                } catch (e: Exception) {
                    i_2.h("Fail to determine debug setting.", e)
                    return
                }
                if (debugSetting != 0) {
                    // The flag is read under the same lock object, w2.h_2.b, and the update starts
                    // only when the flag is false.
                    val loggingEnabled = synchronized(w2.h_2.b) {
                        w2.h_2.c
                    }
                    if (!loggingEnabled) {
                        val future = J_2(context).f()
                        i_2.f("Updating ad debug logging enablement.")
                        y2_2.h(
                            future,
                            "AdDebugLogUpdater.updateEnablement")
                        return
                    }
                }
            }
        }
    }


}
