/*
 * Wraps one of many unrelated roles in a single class: the integer kind chosen at construction
 * says which role it plays, and target holds the object that role works on. Constructors set kind
 * and build or store target: an atomic counter (17), a state holder starting uninitialized (19),
 * an insertion-ordered set (25), a ContentInfo (9) or its builder (8), input content (14), a flow
 * block (13), or an accessibility node provider for other single-argument kinds. Each method casts
 * target to the type its role needs without checking kind, so calling a method meant for another
 * role fails with a cast error.
 */
package app.compat

import accessibility.NodeInfoWrapper
import accessibility.NodeProviderApi26
import accessibility.NodeProviderLegacy

import apicompat.ContentInfoApi31

import callbacks.ResultCallback

import channel.ReplySink

import client.ConnectionCallback
import client.ServiceClient

import connection.ConnectionOutcome
import connection.ConnectionSettings

import datastore.DataContainer
import datastore.DataState
import datastore.FinalState
import datastore.MappingCollector
import datastore.ReadErrorState
import datastore.StoreState
import datastore.UninitializedState

import detector.DetectionProcessor

import failures.ConnectionFailedListener

import flow.FlowSink
import flow.FlowSource
import flow.StateHolder

import flowinternal.CheckedCollector
import flowinternal.Symbols

import holder.ValueHolder

import inputcontent.PlatformInputContent

import observers.StateListener

import scanner.CameraPreview

import source.UpstreamFlow

import support.InputContentFallback

import tasks.WrapperTask

import viewcompat.ClipContent
import viewcompat.ClipContentBuilder
import viewcompat.ClipContentInfo
import viewcompat.InsetsListener
import viewcompat.WindowInsetsWrapper

import vision.DetectedItem

import android.content.ClipData
import android.content.ClipDescription
import android.graphics.RectF
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.SparseArray
import android.view.ContentInfo
import android.view.View

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.bottomsheet.BottomSheetBehavior

import java.io.Serializable
import java.util.LinkedHashSet
import java.util.Objects
import java.util.concurrent.atomic.AtomicInteger

import kotlin.coroutines.coroutineContext

class TypedWrapper : InsetsListener, DetectionProcessor, ClipContent, ClipContentBuilder, ResultCallback, FlowSource, DataContainer, ConnectionCallback {
    @JvmField
    var target: Any? = null
    @JvmField
    val kind: Int // Selects which of the wrapped roles this instance plays

    constructor(kind: Int, target: Any?) {
        this.kind = kind
        this.target = target
    }

    /**
     * Only kind is set and target stays null, so every method that casts target to a non-null type
     * fails until target is assigned.
     */
    constructor(kind: Int, unused: Boolean) {
        this.kind = kind
    }

    constructor(info: ContentInfo) {
        this.kind = 9
        target = info
    }

    /**
     * Builder role: setLinkUri, setExtras, setFlagsValue and build all act on this platform
     * builder.
     */
    constructor(clip: ClipData, source: Int) {
        this.kind = 8
        target = ContentInfoApi31.newBuilder(clip, source)
    }

    /**
     * Kinds 17, 19 and 25 get their own containers; any other kind passed here gets a node
     * provider chosen by API level (26 and up or older), and that provider receives this instance
     * before target is assigned.
     */
    constructor(kind: Int) {
        this.kind = kind
        target = when (kind) {
            17 -> AtomicInteger(0)
            19 -> StateHolder(UninitializedState.VALUE)
            25 -> LinkedHashSet<Any>()
            else -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NodeProviderApi26(this)
                } else {
                    NodeProviderLegacy(this)
                }
            }
        }
    }

    /**
     * Uses the platform input content from API 25 (N_MR1) upward and the fallback class below
     * that.
     */
    constructor(contentUri: Uri, description: ClipDescription, linkUri: Uri?) {
        this.kind = 14
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            target = PlatformInputContent(contentUri, description, linkUri)
        } else {
            target = InputContentFallback(contentUri, description, linkUri, 2)
        }
    }

    /**
     * Stores the block for runSuspend, which runs it as an extension on a checked collector.
     */
    constructor(block: suspend FlowSink.() -> Unit) {
        this.kind = 13
        target = block
    }

    /**
     * Only holder is stored; settings is not kept.
     */
    constructor(holder: ValueHolder, settings: ConnectionSettings?) {
        this.kind = 4
        target = holder
    }

    /**
     * A nonzero errorCode goes to the client's failure listener when one is set and is dropped
     * otherwise; zero requests the remote service with the client's scopes and a null first
     * argument.
     */
    override fun onConnectionResult(result: ConnectionOutcome) {
        val client = target as ServiceClient

        if (result.errorCode != 0) {
            val onConnectionFailedListener = client.failureListener
            if (onConnectionFailedListener != null) {
                (onConnectionFailedListener.target as ConnectionFailedListener).onConnectionFailed(result)
            }
        } else
            client.getRemoteService(null, client.scopes)
    }

    /**
     * Synchronized on this instance; removing a listener that is not in the set leaves it
     * unchanged.
     */
    @Synchronized
    fun removeListener(listener: StateListener?) {
        val listeners = target as LinkedHashSet<StateListener?>
        listeners.remove(listener)
    }

    /**
     * Lock-free update: read the raw state, decide the merged state, and retry the
     * compare-and-swap until no other writer changed the holder in between.
     */
    fun updateState(newState: StoreState) {
        var stateFlow: StateHolder
        var prevState: Any?
        var nextState: Any?
        // Retry until the swap lands on the state that was read
        do {
            // Re-read on every attempt so the comparison uses the value seen in this pass.
            stateFlow = target as StateHolder
            nextState = Symbols.NULL_VALUE
            prevState = StateHolder.stateUpdater.get(stateFlow)
            // The holder stores a marker object in place of null, so it is turned back into null
            // before the type checks.
            if (prevState === nextState) {
                prevState = null
            }
            // Uninitialized and read-error states are always replaced; a DataState is replaced
            // only by a strictly newer version, e.g. current 3 with new 5 gives 5, new 3 keeps 3;
            // a FinalState is kept; a null or any other state throws NoWhenBranchMatchedException.
            var merged = prevState as StoreState?
            if (merged !is ReadErrorState && merged != UninitializedState.VALUE) {
                if (merged !is DataState) {
                    if (merged !is FinalState) {
                        throw NoWhenBranchMatchedException()
                    }
                } else {
                    val currentVersion = merged.version
                    if (newState.version > currentVersion) {
                        merged = newState
                    }
                }
            } else {
                merged = newState
            }
            // Convert null back to the marker so the swap compares against what the holder
            // actually stores.
            if (prevState == null) {
                prevState = nextState
            }
            if (merged != null) {
                nextState = merged
            }
        } while (!stateFlow.compareAndSwap(prevState, nextState))
    }

    override fun unwrap(): ContentInfo {
        return target as ContentInfo
    }

    override fun setLinkUri(uri: Uri?) {
        ContentInfoApi31.setLinkUri(target as ContentInfo.Builder, uri)
    }

    /**
     * Wraps the built platform object through the ContentInfo constructor, giving kind 9, so
     * toString prints it as ContentInfoCompat.
     */
    override fun build(): ClipContentInfo {
        val build = TypedWrapper((target as ContentInfo.Builder).build())
        return ClipContentInfo(build)
    }

    override fun setExtras(extras: Bundle?) {
        ContentInfoApi31.setExtras(target as ContentInfo.Builder, extras)
    }

    override fun setFlagsValue(flags: Int) {
        ContentInfoApi31.setFlags(target as ContentInfo.Builder, flags)
    }

    override fun getSource(): Int {
        val clip = target as ContentInfo
        return clip.source
    }

    override fun getClip(): ClipData {
        val clip = target as ContentInfo
        return clip.clip
    }

    override fun getFlags(): Int {
        val clip = target as ContentInfo
        return clip.flags
    }

    /**
     * Reads without locking and maps the null marker back to null, matching how updateState
     * writes.
     */
    fun getState(): StoreState? {
        val stateFlow = target as StateHolder
        // The stored marker stands for a null state
        val rawState = StateHolder.stateUpdater.get(stateFlow)
        return (if (rawState === Symbols.NULL_VALUE) null else rawState) as StoreState?
    }

    /**
     * Hands off the first detected item whose scaled box lies wholly inside a frame centred in the
     * preview view; does nothing while the preview is inactive.
     */
    override fun detectOverlap(detections: ValueHolder) {
        val preview = target as CameraPreview
        if (!preview.active) {
            return
        }

        val faces = detections.value as SparseArray<*>

        if (faces.size() > 0) {
            val previewSize = preview.camera().parameters.getPreviewSize()

            // Scales camera preview coordinates to view pixels, e.g. a 1280-wide preview in a
            // 1920-wide view gives scaleX 1.5.
            val scaleX = preview.previewView.width.toFloat() / previewSize.width
            val scaleY = preview.previewView.height.toFloat() / previewSize.height

            // Centres the frame with integer division, e.g. view width 1080 and frameWidth 800
            // give leftOffset 140.
            val leftOffset: Int = (preview.previewView.width - CameraPreview.frameWidth) / 2
            val topOffset: Int = (preview.previewView.height - CameraPreview.frameHeight) / 2
            val overlayRect: RectF = RectF(
                leftOffset.toFloat(),
                topOffset.toFloat(),
                (leftOffset + CameraPreview.frameWidth).toFloat(),
                (topOffset + CameraPreview.frameHeight).toFloat()
            )

            for (i in 0 until faces.size()) {
                val face = faces.valueAt(i) as DetectedItem
                val faceRect = RectF(
                    face.boundingBox().left * scaleX,
                    face.boundingBox().top * scaleY,
                    face.boundingBox().right * scaleX,
                    face.boundingBox().bottom * scaleY
                )

                if (RectF.intersects(overlayRect, faceRect)) {
                    val intersectRect = RectF()
                    intersectRect.setIntersect(overlayRect, faceRect)

                    val overlapArea = intersectRect.width() * intersectRect.height()
                    val faceArea = faceRect.width() * faceRect.height()
                    // Share of the item's own area inside the frame; 100 means the whole box is
                    // inside, e.g. a 100 by 100 box with 50 by 100 inside gives 50.
                    val overlapPercentage = (overlapArea / faceArea) * 100

                    println("Overlap percentage: $overlapPercentage")

                    // Hand the item off once it lies fully inside the frame
                    if (overlapPercentage >= 100f) {
                        // Posts the hand-off to the preview's handler instead of running it here,
                        // and stops the loop so one call posts at most one item.
                        preview.handler.post(WrapperTask(this, 1, face))
                        break
                    }
                }
            }
        }
    }


    /**
     * Kind 0 dispatches insets to a coordinator layout; every other kind feeds the bottom gesture
     * inset to a bottom sheet behavior.
     */
    override fun onApplyWindowInsets(view: View, insets: WindowInsetsWrapper): WindowInsetsWrapper {
        when (this.kind) {
            0 -> {
                val coordinator = target as CoordinatorLayout
                var applied = insets

                // Unchanged insets are returned as given, with no dispatch and no layout request.
                if (!Objects.equals(coordinator.lastInsets, insets)) {
                    coordinator.lastInsets = insets
                    // A positive top inset, e.g. 24, turns on the status bar background; drawing
                    // is skipped only when there is neither that background nor a view background.
                    val hasSysBarScrim = insets.systemWindowInsetTop() > 0
                    coordinator.drawStatusBarBackground = hasSysBarScrim
                    coordinator.setWillNotDraw(!hasSysBarScrim && coordinator.background == null)
                    if (!insets.impl.isConsumed()) {
                        // Each child that fits system windows and has a behavior may consume
                        // insets in order; the loop stops at the first consumption, so later
                        // children get nothing.
                        for (i in 0 until coordinator.childCount) {
                            val child = coordinator.getChildAt(i)
                            val behavior = (child.layoutParams as ChildLayoutParams).behavior
                            if (child.fitsSystemWindows && behavior != null) {
                                applied = behavior.onApplyWindowInsets(coordinator, child, applied)
                                if (applied.impl.isConsumed()) {
                                    break
                                }
                            }
                        }
                    }
                    coordinator.requestLayout()
                }
                return applied
            }
            else -> {
                val bottomSheet = target as ValueHolder
                // Copies the bottom gesture inset into the behavior before recomputing peek
                // height, which reads that value; the insets pass on unconsumed.
                val navInsets = insets.impl.gestureInsets().bottom

                val behavior = bottomSheet.value as BottomSheetBehavior<*>
                behavior.gestureInsetBottom = navInsets
                behavior.updatePeekHeight()

                return insets
            }
        }
    }

    override suspend fun collectFlow(transform: suspend (Any?) -> Any?): Any? {
        val container = this.target as DataContainer
        return container.collectFlow(transform)
    }

    fun performAction(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    fun findSlot(virtualViewId: Int): NodeInfoWrapper? {
        return null
    }

    fun findItem(virtualViewId: Int): NodeInfoWrapper? {
        return null
    }

    /**
     * Kind 13 runs the stored block under the caller's coroutine context; any other kind has an
     * upstream flow collect into a mapping wrapper around the collector.
     */
    override suspend fun runSuspend(collector: FlowSink) {
        when (this.kind) {
            13 -> {
                val safeCollector = CheckedCollector(collector, coroutineContext)
                try {
                    val block = this.target as suspend FlowSink.() -> Unit
                    safeCollector.block()
                } finally {
                    // Runs even when the block throws or is cancelled, so the checked collector is
                    // always released.
                    safeCollector.releaseIntercepted()
                }
            }
            else -> {
                val scope = MappingCollector(collector, 0)
                val upstream = this.target as UpstreamFlow
                upstream.collectInto(scope)
            }
        }
    }

    override fun getDelegate(): FlowSource {
        val container = this.target as DataContainer
        return container.getDelegate()
    }

    override fun release() {
    }

    /**
     * Only kind 9 holds a ContentInfo; other kinds use the default object string.
     */
    override fun toString(): String {
        if (this.kind != 9) {
            return super.toString()
        } else {
            val clipContents = this.target as ContentInfo
            return "ContentInfoCompat{$clipContents}"
        }
    }

    override fun reportSuccess(value: Serializable?) {
        val reporter = target as ReplySink
        reporter.sendSuccess(value)
    }

    /**
     * Passes params, the fixed code "sqlite_error" and the query to the reply sink, in that order.
     */
    override fun reportSqliteError(query: String?, params: HashMap<*, *>?) {
        val reporter = target as ReplySink
        reporter.sendError(params, "sqlite_error", query)
    }
}
