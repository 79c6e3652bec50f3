/*
 * Decodes a fixed set of strings once, when the companion object is initialized, and exposes them
 * as static fields, two arrays and a set of alias fields. Each value goes from
 * StringDecoder.decode through the private resolve step into a numbered field. The groups and
 * aliases then only copy those references, so each field's decode call runs once. Initializers run
 * top to bottom, so every field that a group or alias reads is declared above it.
 */
package unnamed

/**
 * Holds strings decoded with [StringDecoder.decode], each passed through [resolve].
 *
 * The text aliases and the two text groups refer to the same decoded values.
 */
abstract class EncodedStrings {
    companion object {
        /**
         * Each numbered field is decoded from its own pair of byte arrays, passed as the two
         * arguments of decode. Because the property is a val, the result is fixed once it is
         * assigned.
         */
        @JvmField val encodedText1 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText2 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText3 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText4 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText5 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText6 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText7 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText8 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText9 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText10 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText11 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText12 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText13 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText14 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText15 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText16 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText17 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText18 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText19 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText20 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText21 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText22 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText23 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText24 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText25 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText26 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText27 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText28 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText29 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText30 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText31 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText32 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText33 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText34 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText35 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText36 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText37 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText38 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText39 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText40 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText41 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText42 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText43 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText44 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText45 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText46 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText47 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText48 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText49 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText50 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText51 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText52 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText53 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText54 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText55 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText56 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText57 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText58 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))
        @JvmField val encodedText59 = resolve(StringDecoder.decode(byteArrayOf(), byteArrayOf()))

        /**
         * Holds the fourteen consecutive values encodedText18 through encodedText31, so index i
         * maps to encodedText(18 + i): index 0 is encodedText18 and index 13 is encodedText31. The
         * val fixes the array reference, but any code that holds the array can still assign its
         * slots. The numbered fields and aliases keep the references they got at initialization.
         */
        @JvmField val firstTextGroup = arrayOf(
            encodedText18, encodedText19, encodedText20, encodedText21, encodedText22,
            encodedText23, encodedText24, encodedText25, encodedText26, encodedText27,
            encodedText28, encodedText29, encodedText30, encodedText31
        )

        /**
         * Holds twenty-six values in a non-numeric order. Indexes 0 to 10 are encodedText34 to
         * encodedText44, 11 to 18 are encodedText50 to encodedText57, 19 to 23 are encodedText45
         * to encodedText49, and 24 and 25 are encodedText58 and encodedText59. For example, index
         * 19 yields encodedText45, not encodedText53, so code that indexes this array depends on
         * this exact order.
         */
        @JvmField val secondTextGroup = arrayOf(
            encodedText34,
            encodedText35,
            encodedText36,
            encodedText37,
            encodedText38,
            encodedText39,
            encodedText40,
            encodedText41,
            encodedText42,
            encodedText43,
            encodedText44,
            encodedText50,
            encodedText51,
            encodedText52,
            encodedText53,
            encodedText54,
            encodedText55,
            encodedText56,
            encodedText57,
            encodedText45,
            encodedText46,
            encodedText47,
            encodedText48,
            encodedText49,
            encodedText58,
            encodedText59
        )

        /**
         * textAlias1 through textAlias17 match encodedText1 through encodedText17 one to one. They
         * copy references, so textAlias5 === encodedText5 holds as well as ==.
         */
        @JvmField val textAlias1 = encodedText1
        @JvmField val textAlias2 = encodedText2
        @JvmField val textAlias3 = encodedText3
        @JvmField val textAlias4 = encodedText4
        @JvmField val textAlias5 = encodedText5
        @JvmField val textAlias6 = encodedText6
        @JvmField val textAlias7 = encodedText7
        @JvmField val textAlias8 = encodedText8
        @JvmField val textAlias9 = encodedText9
        @JvmField val textAlias10 = encodedText10
        @JvmField val textAlias11 = encodedText11
        @JvmField val textAlias12 = encodedText12
        @JvmField val textAlias13 = encodedText13
        @JvmField val textAlias14 = encodedText14
        @JvmField val textAlias15 = encodedText15
        @JvmField val textAlias16 = encodedText16
        @JvmField val textAlias17 = encodedText17
        /**
         * From here the numbering shifts by one: textAliasN refers to encodedText(N + 1) for N
         * from 18 to 28. So textAlias18 is encodedText19 and encodedText18 has no alias. The run
         * ends at textAlias28 = encodedText29, which leaves encodedText30 and encodedText31
         * without aliases.
         */
        @JvmField val textAlias18 = encodedText19
        @JvmField val textAlias19 = encodedText20
        @JvmField val textAlias20 = encodedText21
        @JvmField val textAlias21 = encodedText22
        @JvmField val textAlias22 = encodedText23
        @JvmField val textAlias23 = encodedText24
        @JvmField val textAlias24 = encodedText25
        @JvmField val textAlias25 = encodedText26
        @JvmField val textAlias26 = encodedText27
        @JvmField val textAlias27 = encodedText28
        @JvmField val textAlias28 = encodedText29
        /**
         * textAlias29 and textAlias30 point to encodedText32 and encodedText33, the two values
         * between the groups that appear in neither array.
         */
        @JvmField val textAlias29 = encodedText32
        @JvmField val textAlias30 = encodedText33
        /**
         * From here the aliases skip around. textAlias31 and textAlias32 are encodedText37 and
         * encodedText38, textAlias33 to textAlias39 cover encodedText43 to encodedText49, and
         * textAlias40 and textAlias41 are encodedText50 and encodedText51. encodedText52 has no
         * alias, so it is reached only through its numbered field or secondTextGroup.
         */
        @JvmField val textAlias31 = encodedText37
        @JvmField val textAlias32 = encodedText38
        @JvmField val textAlias33 = encodedText43
        @JvmField val textAlias34 = encodedText44
        @JvmField val textAlias35 = encodedText45
        @JvmField val textAlias36 = encodedText46
        @JvmField val textAlias37 = encodedText47
        @JvmField val textAlias38 = encodedText48
        @JvmField val textAlias39 = encodedText49
        /**
         * textAlias42 to textAlias45 are encodedText53 to encodedText56. encodedText57,
         * encodedText58 and encodedText59 get no alias.
         */
        @JvmField val textAlias40 = encodedText50
        @JvmField val textAlias41 = encodedText51
        @JvmField val textAlias42 = encodedText53
        @JvmField val textAlias43 = encodedText54
        @JvmField val textAlias44 = encodedText55
        @JvmField val textAlias45 = encodedText56

        /**
         * Returns its argument unchanged, so each numbered field holds exactly what decode
         * returned. It is private to the companion. Because it is a function, it can be declared
         * after the initializers that call it; the properties above cannot be reordered that way.
         */
        private fun resolve(string: String): String = string
    }
}
