/*
 * Checks that CharacterParser turns Chinese characters into pinyin and leaves other text as it is.
 * It also checks that PinyinComparator orders SortModels by their sort letter, with "#" placed
 * after every letter.
 */
package com.callevel.golf.sortlistview;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class PinyinSortTest {

    /** Chinese names sort by their pinyin initial among Latin names; names without a letter go last. */
    @Test
    public void mixedNamesSortByPinyinInitialWithHashLast() {
        CharacterParser parser = CharacterParser.getInstance();
        assertEquals("zhangsan", parser.getSelling("张三"));
        assertEquals("Bob_7", parser.getSelling("Bob_7"));

        List<SortModel> models = new ArrayList<>();
        for (String name : new String[] {"张三", "123", "Bob", "李四", "阿明"}) {
            SortModel m = new SortModel();
            m.setName(name);
            // as the friends tab fills its rows
            String first = parser.getSelling(name).substring(0, 1).toUpperCase();
            // "123" starts with "1", which fails the A-Z test, so it gets "#".
            m.setSortLetters(first.matches("[A-Z]") ? first : "#");
            models.add(m);
        }
        Collections.sort(models, new PinyinComparator());

        StringBuilder order = new StringBuilder();
        for (SortModel m : models) {
            order.append(m.getName()).append(' ');
        }
        // The names sort by letters A, B, L and Z, then "#".
        assertEquals("阿明 Bob 李四 张三 123 ", order.toString());
    }
}
