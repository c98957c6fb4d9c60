/*
 * Stacks an ImageView and a ProgressBar in the centre of a FrameLayout, so the progress ring sits
 * over the button image. The children are found and centred in onLayout and centred again when the
 * size changes. A nested CoordinatorLayout behaviour lifts the view when a Snackbar overlaps its
 * bottom edge.
 */
package com.zoho.assist.ui.streaming.base

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar

/**
 * CoordinatorLayout attaches this behaviour on its own when the view is its direct child.
 */
@CoordinatorLayout.DefaultBehavior(ProgressFloatingActionButton.Behavior::class)
class ProgressFloatingActionButton(
        context: Context,
        attrs: AttributeSet) : FrameLayout(context, attrs) {

    private var mFab: ImageView? = null
    private var mProgressBar: ProgressBar? = null

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // A single child passes this check and then fails one of the null checks below.
        if (childCount == 0 || childCount > 2) {
            throw IllegalStateException("This view should contain only 2 children")
        }
        // If two children share a type, the later one overwrites the earlier.
        val children = (0 until childCount).map { getChildAt(it) }
        for (view in children) {
            when (view) {
                is ProgressBar -> {
                    mProgressBar = view as ProgressBar
                }
                is ImageView -> {
                    mFab = view as ImageView
                } else -> {
                throw IllegalStateException("Specify ImageView and Progress Baras view's children in your layout.")
                }
            }
        }
        when {
            mFab == null -> {
                throw IllegalStateException("ImageView not specified")
            }
            mProgressBar == null -> {
                throw IllegalStateException("Progress Bar not specified")
            }
            else -> {
                resize()
            }
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // On the first layout pass the size changes before onLayout has found the children, so the
        // fields are still null and no resize happens.
        when {
            mFab != null && mProgressBar != null -> resize()
        }
    }

    private fun resize () {
        // The casts hold because children declared inside this FrameLayout get
        // FrameLayout.LayoutParams.
        val fabParams = mFab?.layoutParams as FrameLayout.LayoutParams
        val progressParams = mProgressBar?.layoutParams as FrameLayout.LayoutParams
        fabParams.gravity = Gravity.CENTER
        progressParams.gravity = Gravity.CENTER
    }

    class Behavior : CoordinatorLayout.Behavior<ProgressFloatingActionButton> {
        constructor() : super()

        @SuppressWarnings("unused")
        constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

        override fun layoutDependsOn(parent: CoordinatorLayout,
                                     child: ProgressFloatingActionButton,
                                     dependency: View): Boolean {
            // Only a Snackbar makes CoordinatorLayout call onDependentViewChanged.
            return dependency is Snackbar.SnackbarLayout
        }

        @SuppressLint("RestrictedApi")
        override fun onDependentViewChanged(parent: CoordinatorLayout,
                                            child: ProgressFloatingActionButton,
                                            dependency: View): Boolean {
            // For a Snackbar of height 144, translationY 144 while it slides in gives 0, and a
            // resting translationY of 0 gives -144, which lifts the button by the Snackbar's
            // height.
            val translationY = Math.min(0.toFloat(), dependency.translationY - dependency.height)
            // The positions are the untranslated layout bounds, so the button only moves when its
            // bottom edge lies below the Snackbar's top.
            if (child.bottom > dependency.top) {
                child.translationY = translationY
            }
            // Returning true tells CoordinatorLayout that the child's position changed.
            return true
        }
    }
}
