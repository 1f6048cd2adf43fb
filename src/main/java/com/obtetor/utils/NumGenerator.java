/*
 * Picks count values from the range min to max and returns them sorted in ascending order.
 * Shuffler draws without repeats until its pool is used up, then refills it.
 */
package com.obtetor.utils;

import java.util.Arrays;
import java.util.Random;

public class NumGenerator {

	int min, max;

	public NumGenerator(int min, int max) {
		this.max = max;
		this.min = min;

	}

	public int[] shuffle(int count) {
		final int[] nums = new int[max - min + 1];
		int i;

		for (i = 0; i < nums.length; i++)
			nums[i] = min + i;

		Shuffler shuffler = new Shuffler(nums);

		final int[] res = new int[count];

		for (i = 0; i < res.length; i++) {
			res[i] = shuffler.next();
		}

		Arrays.sort(res);
		return res;
	}

	private static void swap(int[] arr, int i, int j) {
		int tmp = arr[i];
		arr[i] = arr[j];
		arr[j] = tmp;
	}

	private class Shuffler {
		private int[] data;

		private int curr;

		public Shuffler(int[] data) {
			this.data = data;
			this.curr = data.length;
		}

		/**
		 * Partial Fisher-Yates: each drawn value is swapped past curr, so it cannot repeat until
		 * curr reaches 0 and the whole array can be drawn again.
		 */
		private int next() {
			final Random r = new Random();
			final int ind = r.nextInt(curr);
			final int res = data[ind];

			swap(data, ind, curr - 1);

			--curr;
			if (curr == 0)
				curr = data.length;

			return res;
		}
	}
}
