package io.github.elralix.livingreefs.core;

/** What a coral block does this tick (see {@link ReefRules#decide}): grow
 *  new coral, revive a dead coral, bleach under environmental stress, or
 *  nothing. */
public enum Action {

	/**
	 * Also the result when a decided action could not be applied.
	 */
	NONE,

	GROW,

	RECOVER,

	BLEACH
}
