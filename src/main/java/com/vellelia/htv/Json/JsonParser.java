package com.vellelia.htv.Json;

/**
 * The general parser that AddFavoriteActivity keeps; nothing is parsed through it there (its
 * list goes through ChannelParser).
 */
public class JsonParser {
}
