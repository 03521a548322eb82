/*
 * Animates a coin turning over between two stacked views, one per side, as a chain of
 * Flip3DAnimation segments about the vertical axis. The constructor picks a random direction and a
 * segment count whose parity makes the coin land on the requested side. start runs one segment on
 * the visible view, and the FlipNext listener swaps sides and calls start again until the count
 * reaches zero. It then posts a CoinEvent on the default EventBus with the side showing.
 */
package com.calsatro.randall.utils.animations;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.calsatro.randall.events.CoinEvent;

import de.greenrobot.event.EventBus;

import java.util.Random;

public class CoinFlipping {

	private boolean leftFlip, startViewHead, endViewHead;
	private int flips, totalFlips;
	private float centerX, centerY;
	private View head, tail;

	public CoinFlipping(boolean endViewHead, boolean startViewHead, View viewHead, View viewTail) {
		this.startViewHead = startViewHead;
		this.endViewHead = endViewHead;
		head = viewHead;
		tail = viewTail;
		// Both pivot coordinates use half the head view's width, so a view with zero width turns
		// about its top-left corner.
		centerX = head.getWidth() / 2f;
		centerY = centerX;
		leftFlip = new Random().nextInt(2) == 0;
		calculateFlips();
	}

	private void calculateFlips() {
		// Each segment after the first swaps sides, so totalFlips - 1 swaps happen: an odd total
		// (3, 5 or 7) ends on the starting side, an even one (2, 4 or 6) on the other.
		if(this.startViewHead == this.endViewHead)
			totalFlips = 3;
		else
			totalFlips = 2;
		totalFlips += new Random().nextInt(3) * 2;
		flips = totalFlips;
	}

	public void start() {
		tail.setVisibility(startViewHead ? View.GONE : View.VISIBLE);
		head.setVisibility(startViewHead ? View.VISIBLE : View.GONE);
		Flip3DAnimation anim;
		if(flips == totalFlips) {
			anim = new Flip3DAnimation(0, leftFlip ? 90 : -90, centerX, centerY);
			anim.setDuration(Flip3DAnimation.DURATION);
		} else if(flips == 1) {
			anim = new Flip3DAnimation(leftFlip ? -90 : 90, 0, centerX, centerY);
			anim.setDuration(Flip3DAnimation.DURATION);
			anim.setFillAfter(true);
		} else {
			anim = new Flip3DAnimation(leftFlip ? -90 : 90, leftFlip ? 90 : -90, centerX, centerY);
			anim.setDuration(Flip3DAnimation.DURATION * 2);
		}
		anim.setInterpolator(new LinearInterpolator());
		anim.setAnimationListener(new FlipNext());
		if(startViewHead) {
			head.startAnimation(anim);
		} else {
			tail.startAnimation(anim);
		}
	}

	private class FlipNext implements Animation.AnimationListener {
		@Override
		public void onAnimationStart(Animation animation) {}

		@Override
		public void onAnimationRepeat(Animation animation) {}

		@Override
		public void onAnimationEnd(Animation animation) {
			flips--;
			if(flips > 0) {
				startViewHead = !startViewHead;
				CoinFlipping.this.start();
			} else {
				EventBus.getDefault().post(new CoinEvent(startViewHead));
			}
		}
	}

}
