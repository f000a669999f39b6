/*
 * Orders RestaurantItem entries by their letters key, with "@" first, "#" last and distance
 * breaking ties. The companion derives a key from a name's first usable character.
 */
package com.valbetec.common

import com.github.promeg.pinyinhelper.Pinyin

import com.valbetec.module.delivery.adapter.RestaurantItem

import java.util.Comparator

/**
 * 自定义比较器
 */
class PinyinComparator : Comparator<RestaurantItem> {

    override fun compare(o1: RestaurantItem, o2: RestaurantItem): Int {

        // Items with the same letters are ordered by distance when both have one (the "@" items),
        // otherwise they are equal.
        if (o1.letters == o2.letters) {
            if (o1.distance != null && o2.distance != null) {
                return o1.distance!!.compareTo(o2.distance!!)
            }else{
                return 0
            }
        } else if (o1.letters == "@"
                   || o2.letters == "#") {
            // Here "@" beats anything else, and anything beats "#". For example, "@" against "A"
            // gives -1, and "@" against "#" also gives -1.
            return -1
        } else if (o1.letters == "#"
                   || o2.letters == "@") {
            return 1
        } else {
            // Keys that are not special are compared as plain strings, so "A" sorts before "B"
            // before "C".
            return o1.letters.compareTo(o2.letters)
        }
    }

    companion object {
        /**
         * Each single character is tested against this, so only a Latin letter or a Chinese
         * character in this range qualifies.
         */
        val letterRegex = "^[A-Za-z]+$||^[\u4e00-\u9fa5]+$".toRegex()

        /**
         * 获取首字母
         *
         * @return 首字母
         */
        fun getFirstChar(str: String): String {
            // Names starting with "重庆" get the fixed key "CHONG" instead of the library's result.
            if (str.startsWith("重庆")) {
                return "CHONG"
            }
            try {
                // The first qualifying character decides the key; digits and punctuation before it
                // are skipped.
                for (c in str.toCharArray()) {
                    if (letterRegex.matches(c.toString())) {
                        return Pinyin.toPinyin(c)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // "z" is returned when no character qualifies or when the conversion throws.
            return "z"
        }

    }
}
