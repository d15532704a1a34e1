/*
 * Compares Category objects by reversing Date.compareTo on their date fields; any other element
 * type throws ClassCastException, and a null date throws NullPointerException.
 */
package com.raldetix.biaoqingme.util;

import com.raldetix.biaoqingme.data.Category;

import java.util.Comparator;
import java.util.Date;

public class MessageDateComparator implements Comparator<Object>
{
    // newest date first
    @Override
    public int compare(Object object, Object object1)
    {
        Category message = (Category)object;
        Category message1 = (Category)object1;
        Date date = message.date;
        Date date1 = message1.date;
        return date1.compareTo(date);
    }
}
