/*
 * Robolectric tests for TypedWrapper's view roles. They cover window insets reaching a
 * CoordinatorLayout and a bottom sheet, detections handed off from a camera preview frame,
 * building a ContentInfo, making input content, and the default accessibility provider. Views are
 * laid out at 1280 x 960, so their sizes and positions are fixed.
 */
package app.compat

import android.content.ClipData
import android.content.ClipDescription
import android.graphics.Insets
import android.graphics.RectF
import android.hardware.Camera
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.util.SparseArray
import android.view.ContentInfo
import android.view.View
import android.view.WindowInsets
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeProvider
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import holder.ValueHolder
import inputcontent.PlatformInputContent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import scanner.CameraPreview
import viewcompat.ClipContentBuilder
import viewcompat.WindowInsetsWrapper
import vision.DetectedItem

@RunWith(RobolectricTestRunner::class)
class ViewRolesTest {
    private val context = RuntimeEnvironment.getApplication()

    /**
     * Builds insets in which only the given type is set.
     */
    private fun insets(type: Int, value: Insets) = WindowInsetsWrapper(WindowInsets.Builder().setInsets(type, value).build())

    /**
     * Lays the view out at 1280 x 960, which also clears any pending layout request.
     */
    private fun <V : View> laidOut(view: V) = view.apply { layout(0, 0, 1280, 960) }

    @Test
    fun coordinatorStoresNewInsetsOnce() {
        val layout = CoordinatorLayout(context)
        val consumed = WindowInsetsWrapper(WindowInsets.CONSUMED)
        val seen = ArrayList<WindowInsetsWrapper>()
        // Adds two children, each with a behaviour that records the insets it gets and returns
        // consumed.
        repeat(2) {
            val behaviour = object : CoordinatorLayout.Behavior() {
                override fun onApplyWindowInsets(parent: CoordinatorLayout, child: View, insets: WindowInsetsWrapper) = consumed.also { seen.add(insets) }
            }
            layout.addView(View(context).apply { fitsSystemWindows = true }, ChildLayoutParams(0, 0).apply { behavior = behaviour })
        }
        val wrapper = TypedWrapper(0, laidOut(layout))
        val top = insets(WindowInsets.Type.statusBars(), Insets.of(0, 50, 0, 0))

        // The first child's behaviour consumes the insets, so the second child never sees them and
        // the consumed result is returned.
        assertSame(consumed, wrapper.onApplyWindowInsets(layout, top))
        assertEquals(listOf(top), seen)
        assertSame(top, layout.lastInsets)
        // A non-zero top inset should turn on the status bar background, so the layout must draw
        // and must request a new layout.
        assertTrue(layout.drawStatusBarBackground)
        assertFalse(layout.willNotDraw())
        assertTrue(layout.isLayoutRequested)

        // Laying out again clears the request, so the next dispatch shows whether it asks for a
        // new one.
        laidOut(layout)
        // Equal insets in a new wrapper count as unchanged: lastInsets stays top and no layout is
        // requested.
        wrapper.onApplyWindowInsets(layout, insets(WindowInsets.Type.statusBars(), Insets.of(0, 50, 0, 0)))
        assertSame(top, layout.lastInsets)
        assertFalse(layout.isLayoutRequested)

        // A zero top inset turns the background off and lets the layout skip drawing.
        wrapper.onApplyWindowInsets(layout, insets(WindowInsets.Type.statusBars(), Insets.NONE))
        assertFalse(layout.drawStatusBarBackground)
        assertTrue(layout.willNotDraw())
    }

    @Test
    fun bottomSheetTakesGestureInset() {
        val behavior = BottomSheetBehavior<View>().apply { peekHeight = 100 }
        val gestures = insets(WindowInsets.Type.systemGestures(), Insets.of(0, 0, 0, 40))

        // Trace: the 40 pixel bottom gesture inset is stored, and the computed peek height becomes
        // 100 + 40 = 140.
        TypedWrapper(ValueHolder(behavior), null).onApplyWindowInsets(View(context), gestures)

        assertEquals(40, behavior.gestureInsetBottom)
        assertEquals(140, behavior.computedPeekHeight)
    }

    private fun detect(vararg boxes: RectF, active: Boolean = true): List<DetectedItem> {
        val camera = Camera.open()
        camera.parameters = camera.parameters.apply { setPreviewSize(640, 480) }
        val received = ArrayList<DetectedItem>()
        // A 1280 x 960 view doubles each box; the 800 x 600 frame spans 120..520 x 90..390 preview pixels
        val preview = CameraPreview(camera, laidOut(View(context))) { received.add(it) }
        preview.active = active
        val items = SparseArray<DetectedItem>()
        boxes.forEachIndexed { i, box -> items.put(i, DetectedItem(box)) }

        TypedWrapper(1, preview).detectOverlap(ValueHolder(items))
        // The hand-off is posted to the main looper, so nothing arrives until that looper is
        // idled.
        assertTrue(received.isEmpty())
        shadowOf(Looper.getMainLooper()).idle()
        return received
    }

    @Test
    fun firstItemInsideFrameIsHandedOff() {
        // Trace: the box 0..50 lies outside 120..520 x 90..390. The box 200..300 x 150..250 lies
        // inside, so it is taken. The third box is also inside but is not handed off, because only
        // the first match is.
        val received = detect(RectF(0f, 0f, 50f, 50f), RectF(200f, 150f, 300f, 250f), RectF(300f, 200f, 400f, 300f))
        assertEquals(listOf(RectF(200f, 150f, 300f, 250f)), received.map { it.boundingBox() })
    }

    @Test
    fun itemPartlyInsideOrInactivePreviewIsNotHandedOff() {
        // This box starts at 100, left of 120 and above 90, so it is only partly inside the frame.
        assertTrue(detect(RectF(100f, 100f, 200f, 200f)).isEmpty())
        // A box that lies inside the frame should still not be handed off when the preview is
        // inactive.
        assertTrue(detect(RectF(200f, 150f, 300f, 250f), active = false).isEmpty())
    }

    @Test
    fun builtContentInfoCarriesEachValue() {
        val clip = ClipData.newPlainText("label", "text")
        val link = Uri.parse("https://example.com/a")
        // The builder is made from the clip and the source; the flags, link and extras are set
        // afterwards.
        val builder = TypedWrapper(clip, ContentInfo.SOURCE_CLIPBOARD)
        builder.setFlagsValue(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT)
        builder.setLinkUri(link)
        builder.setExtras(Bundle().apply { putString("key", "value") })

        val content = builder.build().compat
        assertSame(clip, content.getClip())
        assertEquals(ContentInfo.SOURCE_CLIPBOARD, content.getSource())
        assertEquals(ContentInfo.FLAG_CONVERT_TO_PLAIN_TEXT, content.getFlags())
        assertEquals(link, content.unwrap().linkUri)
        assertEquals("value", content.unwrap().extras!!.getString("key"))
        // toString should wrap the platform object's text in ContentInfoCompat{...}.
        assertEquals("ContentInfoCompat{${content.unwrap()}}", content.toString())
        // The built content is not a builder, so casting it to one throws.
        assertThrows(ClassCastException::class.java) { (content as ClipContentBuilder).setFlagsValue(0) }
    }

    @Test
    fun inputContentCarriesItsParts() {
        val uri = Uri.parse("content://images/1")
        val link = Uri.parse("https://example.com/1")
        val description = ClipDescription("image", arrayOf("image/png"))

        // The target of the three-argument wrapper should be a PlatformInputContent that holds
        // exactly these parts.
        val info = (TypedWrapper(uri, description, link).target as PlatformInputContent).info

        assertEquals(uri, info.contentUri)
        assertSame(description, info.description)
        assertEquals(link, info.linkUri)
    }

    @Test
    fun defaultKindProviderServesNoNode() {
        // Kind 0's target is expected to be an accessibility provider that finds no node, finds no
        // focus and performs no action.
        val provider = TypedWrapper(0).target as AccessibilityNodeProvider

        assertNull(provider.createAccessibilityNodeInfo(1))
        assertNull(provider.findFocus(AccessibilityNodeInfo.FOCUS_INPUT))
        assertFalse(provider.performAction(1, AccessibilityNodeInfo.ACTION_CLICK, null))
    }
}
