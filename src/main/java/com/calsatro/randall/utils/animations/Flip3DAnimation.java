/*
 * Rotates a view about the vertical axis through a fixed pivot with camera perspective, sweeping
 * linearly from a start angle to an end angle over the animation's time.
 */
package com.calsatro.randall.utils.animations;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class Flip3DAnimation extends Animation {

	private final float mFromDegrees;
	private final float mToDegrees;
	private final float mCenterX;
	private final float mCenterY;
	private Camera mCamera;
	/**
	 * Milliseconds per quarter turn; CoinFlipping doubles it for half turns.
	 */
	static final int DURATION = 100;

	Flip3DAnimation(float fromDegrees, float toDegrees, float centerX, float centerY) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// applyTransformation uses this camera, so it relies on the framework calling initialize
		// first.
		mCamera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		final float fromDegrees = mFromDegrees;
		// At interpolatedTime 0.5, a sweep from -90 to 90 gives 0, with the view facing the
		// viewer.
		float degrees = fromDegrees + ((mToDegrees - fromDegrees) * interpolatedTime);

		final float centerX = mCenterX;
		final float centerY = mCenterY;
		final Camera camera = mCamera;

		final Matrix matrix = t.getMatrix();

		camera.save();
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();

		// Moving the pivot to the origin before the camera rotation and back after it makes the
		// view turn about (centerX, centerY) instead of its top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
