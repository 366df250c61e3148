/*
 * Plugs a Date-to-string converter into Retrofit: stringConverter hands back the single shared
 * DateQueryConverter only for parameters typed exactly java.util.Date, and null for every other
 * type so Retrofit falls back to its other converters.
 */
package at.ivb.scout.utils

import java.lang.reflect.Type
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Wird von Retrofit verwendet
 */
class QueryConverterFactory private constructor(): Converter.Factory() {

    companion object {
        fun create(): QueryConverterFactory {
            return QueryConverterFactory()
        }
    }

    override fun stringConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<*, String>? {
        return if (type === Date::class.java) {
            DateQueryConverter.INSTANCE
        } else null
    }

    private class DateQueryConverter : Converter<Date, String> {
        override fun convert(date: Date): String {
            return DF.get()!!.format(date)
        }

        companion object {

            /**
             * SimpleDateFormat is not thread-safe, so each thread lazily builds its own formatter;
             * output has minute precision in the JVM default time zone.
             */
            private val DF = object : ThreadLocal<DateFormat>() {
                public override fun initialValue(): DateFormat {
                    return SimpleDateFormat("yyyy-MM-dd'T'HH:mm")
                }
            }

            internal val INSTANCE = DateQueryConverter()
        }
    }

}
