package com.vellelia.htv.Json;

/**
 * Rerun TV answers (channels, dates, files) come as a "posts" array of flat objects, so getData
 * is SocietyRerunParser's: one map of strings per post.
 */
public class RerunTVParser extends SocietyRerunParser {
}
