/*
 * Assigns a request to weighted experiment items within a scene. The public shuffle checks the
 * input and the scene, then compiles each group's Aviator expression into the group itself. It
 * then walks every group: a group whose expression rejects the parameters contributes nothing.
 * Otherwise, each positively weighted item, taken in ascending weight order, gets a consecutive
 * slice of the group's total weight, and ShuntUtils tests a hash of the shunt value against that
 * slice. Matches from all groups are wrapped in an AbView.Output. main and its two builders
 * assemble a one-group, two-item sample scene and print results.
 */
package com.spring.boxes.dollar.support;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.googlecode.aviator.AviatorEvaluator;
import com.spring.boxes.dollar.$;
import com.spring.boxes.dollar.AviatorUtils;
import com.spring.boxes.dollar.JoiningUtils;
import com.spring.boxes.dollar.ShuntUtils;
import com.spring.boxes.dollar.enums.HashTypeEnum;
import com.spring.boxes.dollar.enums.ShuffleKey;
import com.spring.boxes.dollar.term.AbView;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ab Test Util
 *
 *
 * AB实验,提供用户流量分流功能
 * 1.一个场景 多个分组(实验组,对照组)
 * 2.分组需满足人群接收条件
 * 3.三方结果承接: 流量分流 并 携带 相关的承载参数
 *
 *
 */
public final class AbTool {

    private static final Logger log = LoggerFactory.getLogger(AbTool.class);

    /**
     * 流量分流逻辑
     * @param in
     * @param scene
     * @return
     */
    public static AbView.Output shuffle(AbView.Input in, AbView.SceneView scene) {
      // The input must name a scene and carry a parameter map that contains the input's own shunt
      // key. Otherwise the shared EMPTY_OUT is returned, as for every rejection below.
      if (null== in || $.isBlank(in.getSceneKey()) || MapUtils.isEmpty(in.getParam())
              || !in.getParam().containsKey(in.getShuntKey())) {
          log.info("shuffle empty out! input: {}",in);
          return AbView.EMPTY_OUT;
      }

      // param validate
      if (null == scene || CollectionUtils.isEmpty(scene.getGroups())) {
          log.info("shuffle empty out! scene: {}",scene);
          return AbView.EMPTY_OUT;
      }
      // match scene key
      if (!in.getSceneKey().equals(scene.getSceneKey())) {
          log.info("shuffle empty out! input: {}, scene:{}",in,scene);
          return AbView.EMPTY_OUT;
      }
      // Compiles group expressions before matching, because the group step reads
      // getCompiledExpression and would find nothing without this. The caller's scene object is
      // modified on every call.
      compileExpressions(scene);
      // adapt group shunt
      List<AbView.SceneView.Item> items = shuffle(scene, in.getParam());
      return new AbView.Output(items);
    }

    /**
     * 多个分组存在满足当前参数的可接收用户 然后由用户的特征 对用户shunt key 按照热点分流算法 来进行确定 自己应该属于哪个组
     *
     * shunt all scene group, in fact not more
     * 特别的 对于同一个用户 来说 可能会满足多个 组的实验分流 不过对于不同的场景接收 这没啥影位
     * @param scene this scene
     * @param userInfo userinfo
     * @return matched items of all groups
     */
    private static List<AbView.SceneView.Item> shuffle(AbView.SceneView scene,Map<String,Object> userInfo) {
        List<AbView.SceneView.Item> items = Lists.newArrayList();
        for (AbView.SceneView.Group group : scene.getGroups()) {
            items.addAll(shuffle(group, userInfo));
        }
        return items;
    }


    /**
     * 对于一组来说 可能多个条目 用户都满足 所以我们需要计算 用户具体属于哪个条目
     *
     * 流量的交集争夺 与用户接收无关~ 单纯的热点流量分流而已
     * @param g
     * @param hitParam
     * @return
     */
    private static List<AbView.SceneView.Item> shuffle(AbView.SceneView.Group g, Map<String,Object> hitParam) {
        // Each group reads the shunt value under its own shunt key, not the input's. A missing or
        // blank value, or a group without items, yields an empty list rather than failing the
        // whole scene.
        if (null == g || MapUtils.isEmpty(hitParam)
                || $.isBlank(g.getShuntKey())
                || null == hitParam.get(g.getShuntKey())
                || $.isBlank(String.valueOf(hitParam.get(g.getShuntKey())))
                || CollectionUtils.isEmpty(g.getItems())) {
            return Lists.newArrayList();
        }
        // shuffle key
        String shuffleVal = String.valueOf(hitParam.get(g.getShuntKey()));
        // item sort asc
        List<AbView.SceneView.Item> items = g.getItems().stream().sorted(Comparator.comparing(AbView.SceneView.Item::getItemWeight))
                .collect(Collectors.toList());

        List<AbView.SceneView.Item> list = new ArrayList<>();
        // A group with expression text is entered only when AviatorUtils.filterExpression accepts
        // the parameters; a group without text lets every request through.
        if ($.isNotBlank(g.getExpressions()) && !AviatorUtils.filterExpression(g.getCompiledExpression(), hitParam)) {
            // not hit
            return list;
        }
        // The items were just sorted by weight ascending, so ranges are laid out lightest first.
        // The sum covers all weights, including non-positive ones that never get a range.
        final long sum = items.stream().mapToLong(AbView.SceneView.Item::getItemWeight).sum();
        // Running upper bound of the ranges handed out so far.
        AtomicLong now = new AtomicLong();
        for (AbView.SceneView.Item e : items) {
            // hash value of shuffle key
            HashTypeEnum hashEnum = HashTypeEnum.getHashType(g.getShuntAlgorithm());
            // Hashes the shunt value with the group's configured algorithm. The bytes come from
            // the JVM default charset, so equal values hash alike only under the same charset.
            // Math.abs is applied before the range test.
            int hashVal = Math.abs(HashTypeEnum.getHashFunction(hashEnum).newHasher().putString(shuffleVal, Charset.defaultCharset()).hash().asInt());
            // Items with weight zero or below get no range and never match.
            if (e.getItemWeight() > 0) {
                // Each item claims the range from now minus its weight to now minus one, out of
                // sum. For weights 30 and 70 (sum 100), the first config reads "100;0-29;"
                // followed by the joined white and black lists, and the second reads
                // "100;30-99;...". A weight of 1 gives a single number such as "100;0;". The item
                // is kept when ShuntUtils.isOnFor returns true for this string and the hash.
                now.addAndGet(e.getItemWeight());
                // group config
                String config = String.format("%s;%s%s;%s;%s;", sum, now.get() - e.getItemWeight(), e.getItemWeight() == 1 ? "" : "-" + (now.get() - 1),
                        JoiningUtils.joinList(e.getWhiteList()),
                        JoiningUtils.joinList(e.getBlackList()));
               // filter group
               if (ShuntUtils.isOnFor(config, hashVal)) {
                    list.add(e);
                }

            }
        }
        // Drops items that are equal by equals, keeping the first-seen order.
        return MoreStream.distinct(list);
    }


    @Deprecated
    private static boolean isItemWhiteList(String shuffleVal, AbView.SceneView.Item item) {
        if (null == item || $.isBlank(shuffleVal) || CollectionUtils.isEmpty(item.getWhiteList())) {
            return false;
        } else {
            return item.getWhiteList().contains(shuffleVal);
        }
    }


    /**
     * AviatorEvaluator.compile with the cache flag set reuses the compiled form for repeated
     * expression text. Null groups and groups without text are skipped, and their compiled
     * expression is left untouched.
     */
    private static void compileExpressions(AbView.SceneView scene){
        if (null == scene) { return; }
        if (CollectionUtils.isEmpty(scene.getGroups())) { return;}
        for (AbView.SceneView.Group g : scene.getGroups()) {
            if (null == g || $.isBlank(g.getExpressions())) {
                continue;
            }
            g.setCompiledExpression(AviatorEvaluator.compile(g.getExpressions(), true));
        }
    }



    /**
     * Sends 50 requests for user ids 0 to 49, all with city_id 3, which satisfies the sample
     * group's expression, and prints each output.
     */
    public static void main(String[] args) {
      for (int in = 0 ;in<50; in ++) {
          String sceneKey = "11111";
          AbView.Input input = new AbView.Input();
          input.setShuntKey(ShuffleKey.USER_ID.getKey());
          input.setSceneKey(sceneKey);
          Map<String, Object> matcher = Maps.newHashMap();
          matcher.put("city_id", 3);
          matcher.put(ShuffleKey.USER_ID.getKey(), in);
          input.setParam(matcher);

          AbView.SceneView scene = new AbView.SceneView();
          scene.setSceneId(1L);
          scene.setSceneKey(sceneKey);
          scene.setGroups(sceneGroup());
          AbView.Output output = shuffle(input, scene);
          System.out.println("输出:" + output);
      }
    }

    public static List<AbView.SceneView.Group> sceneGroup() {
        List<AbView.SceneView.Group> groups = Lists.newArrayList();
        AbView.SceneView.Group group = new AbView.SceneView.Group();
        group.setSceneId(1L);
        group.setGroupId(1001L);
        group.setGroupName("实验分组1");
        group.setShuntKey(ShuffleKey.USER_ID.getKey());
        group.setExpressions("(city_id==1||city_id==2||city_id==3)");
        group.setItems(sceneItem());
        groups.add(group);
        return groups;
    }

    public static List<AbView.SceneView.Item> sceneItem() {
        List<AbView.SceneView.Item> items = Lists.newArrayList();
        AbView.SceneView.Item item1 = new AbView.SceneView.Item();
        item1.setCarry(ImmutableMap.of("k1", String.valueOf(1), "k2", String.valueOf(2)));
        item1.setItemId(1L);
        item1.setItemName("对照组1");
        item1.setGroupId(1001L);
        item1.setItemWeight(30L);
        item1.setSceneId(1L);
        // Of the two sample items, only the 30-weight one carries a whitelist, holding "3".
        item1.setWhiteList(Lists.newArrayList("3"));

        AbView.SceneView.Item item2 = new AbView.SceneView.Item();
        item2.setCarry(ImmutableMap.of("k333", String.valueOf(3)));
        item2.setItemId(2L);
        item2.setItemName("对照组2");
        item2.setItemWeight(70L);
        item2.setGroupId(1001L);
        item2.setSceneId(1L);
        items.add(item1);
        items.add(item2);
        return items;
    }


    /**
     * Throws so that even reflective instantiation fails.
     */
    private AbTool() {
        throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
    }

}
