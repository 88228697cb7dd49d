/*
 * Pins AbTool.shuffle, which puts a user into one weighted item of a scene group when the group's
 * expression admits the input. The helpers build a scene with one group keyed on user_id and
 * filtered by city_id == 3, plus inputs for user u1 in a given city. The tests cover admission,
 * weight proportions over 300 users, and white and black lists keyed by the user's hash.
 */
package com.spring.boxes.dollar.support;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.spring.boxes.dollar.enums.HashTypeEnum;
import com.spring.boxes.dollar.term.AbView;

import java.nio.charset.Charset;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AbToolTest {

    private static AbView.SceneView.Item item(long id) {
        AbView.SceneView.Item item = new AbView.SceneView.Item();
        item.setItemId(id);
        // Equal default weights; tests that care about the split override them.
        item.setItemWeight(50);
        return item;
    }

    private static AbView.SceneView scene(List<AbView.SceneView.Item> items) {
        AbView.SceneView.Group group = new AbView.SceneView.Group();
        group.setShuntKey("user_id");
        group.setExpressions("city_id == 3");
        group.setItems(items);
        AbView.SceneView scene = new AbView.SceneView();
        scene.setSceneKey("s");
        scene.setGroups(Lists.newArrayList(group));
        return scene;
    }

    private static AbView.Input input(int city) {
        Map<String, Object> param = Maps.newHashMap();
        param.put("user_id", "u1");
        param.put("city_id", city);
        return new AbView.Input("s", "user_id", param);
    }

    @Test
    void userLandsInOneItemByWeightWhenTheGroupAdmits() {
        List<AbView.SceneView.Item> items = Lists.newArrayList(item(1), item(2));
        // City 3 passes the filter, so u1 lands in exactly one item.
        List<AbView.SceneView.Item> hit = AbTool.shuffle(input(3), scene(items)).getExperimentItem();
        assertEquals(1, hit.size());
        // City 4 fails the expression, so no item is returned.
        assertTrue(AbTool.shuffle(input(4), scene(items)).getExperimentItem().isEmpty());
        AbView.Input noKey = input(3);
        noKey.getParam().remove("user_id");
        // With the shunt key's value missing, shuffle returns the shared EMPTY_OUT instance.
        assertSame(AbView.EMPTY_OUT, AbTool.shuffle(noKey, scene(items)));
    }

    @Test
    void aOnePercentItemTakesItsOneTailAndEveryUserLandsOnce() {
        List<AbView.SceneView.Item> items = Lists.newArrayList(item(1), item(2));
        // Weights 1 and 99 give the first item about 1 percent of users.
        items.get(0).setItemWeight(1);
        items.get(1).setItemWeight(99);
        int inSmall = 0;
        for (int user = 0; user < 300; user++) {
            AbView.Input in = input(3);
            in.getParam().put("user_id", user);
            List<AbView.SceneView.Item> hit = AbTool.shuffle(in, scene(items)).getExperimentItem();
            assertEquals(1, hit.size());
            inSmall += hit.get(0) == items.get(0) ? 1 : 0;
        }
        // About 3 of 300 users are expected in the small item; the bounds of 1 to 29 allow for
        // uneven hashing.
        assertTrue(inSmall > 0 && inSmall < 30);
    }

    @Test
    void blackListDropsAndWhiteListAddsTheUser() {
        List<AbView.SceneView.Item> items = Lists.newArrayList(item(1), item(2));
        AbView.SceneView.Item landed = AbTool.shuffle(input(3), scene(items)).getExperimentItem().get(0);
        AbView.SceneView.Item other = items.get(landed == items.get(0) ? 1 : 0);
        // The list entries are the absolute murmur3_128 hash of the user id, as a decimal string,
        // built the same way here.
        String hash = String.valueOf(Math.abs(HashTypeEnum.getHashFunction(HashTypeEnum.MURMUR3_128).newHasher()
                .putString("u1", Charset.defaultCharset()).hash().asInt()));
        landed.setBlackList(Collections.singletonList(hash));
        other.setWhiteList(Lists.newArrayList(hash, "1"));
        // Black-listed from the item it landed in and white-listed into the other, u1 ends up only
        // in the other item.
        assertEquals(Collections.singletonList(other), AbTool.shuffle(input(3), scene(items)).getExperimentItem());
    }
}
