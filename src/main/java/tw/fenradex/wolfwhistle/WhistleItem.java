/*
 * Binds a whistle stack to one tamed wolf by storing the wolf's UUID, name and last known block
 * position in the stack's custom data. Sneak-using the whistle on a wolf the player owns does the
 * binding, with all state changes made on the server. Using a bound whistle opens a menu on the
 * client through ClientBridge. Rebinding to a different wolf sets the previous wolf to PASSIVE
 * through WolfState, and a new wolf that has no mode also starts as PASSIVE. The static getters
 * read a copy of the custom data, and updateLastKnownLocation writes only when the position has
 * changed.
 */
package tw.fenradex.wolfwhistle;

import java.util.Optional;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.wolf.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

public class WhistleItem extends Item {
    /**
     * Keys in the stack's custom-data compound, shared by the writers in bindToWolf and
     * updateLastKnownLocation and by the static getters.
     */
    private static final String WOLF_UUID = "WolfUuid";
    private static final String WOLF_NAME = "WolfName";
    private static final String WOLF_DIMENSION = "WolfDimension";
    private static final String WOLF_X = "WolfX";
    private static final String WOLF_Y = "WolfY";
    private static final String WOLF_Z = "WolfZ";

    public WhistleItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // An unbound stack fails on both sides, but the hint message is sent only from the client
        // side of the call.
        if (getBoundWolfUuid(stack).isEmpty()) {
            if (level.isClientSide()) {
                player.sendOverlayMessage(Component.translatable("message.wolf_whistle.not_bound"));
            }
            return InteractionResult.FAIL;
        }

        // The menu opens only on the client, and both sides return SUCCESS so their results agree.
        if (level.isClientSide()) {
            ClientBridge.OPEN_MENU.accept(hand);
        }
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // Only wolves start binding; any other entity gets PASS, which leaves the interaction to
        // other handlers.
        if (target instanceof Wolf wolf) {
            return bindToWolf(stack, player, wolf);
        }
        return InteractionResult.PASS;
    }

    public InteractionResult bindToWolf(ItemStack stack, Player player, Wolf wolf) {
        // Without sneaking this returns PASS, so a plain use on a wolf is not consumed by the
        // whistle.
        if (!player.isShiftKeyDown()) {
            return InteractionResult.PASS;
        }

        // Tameness and ownership are checked on both sides, but the refusal message is sent only
        // from the server.
        if (!wolf.isTame() || !wolf.isOwnedBy(player)) {
            if (!player.level().isClientSide()) {
                player.sendOverlayMessage(Component.translatable("message.wolf_whistle.not_owner"));
            }
            return InteractionResult.FAIL;
        }

        if (!player.level().isClientSide()) {
            // The old wolf is reset only when it differs from the new one, can be found by UUID
            // and is still owned by this player; otherwise it is left as it is.
            getBoundWolfUuid(stack).ifPresent(previousUuid -> {
                if (!previousUuid.equals(wolf.getUUID())) {
                    Entity entity = player.level().getEntityInAnyDimension(previousUuid);
                    if (entity instanceof Wolf previousWolf && previousWolf.isOwnedBy(player)) {
                        WolfState.applyMode(previousWolf, WolfMode.PASSIVE, previousWolf.blockPosition());
                    }
                }
            });

            // The name is captured at binding time, so the tooltip keeps showing the old name
            // after a rename until the wolf is bound again.
            CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
                tag.putString(WOLF_UUID, wolf.getUUID().toString());
                tag.putString(WOLF_NAME, wolf.getName().getString());
            });
            // Only a wolf with no mode tag is set to PASSIVE, so rebinding the same wolf keeps its
            // current mode.
            if (WolfState.getMode(wolf).isEmpty()) {
                WolfState.applyMode(wolf, WolfMode.PASSIVE, wolf.blockPosition());
            }
            // Records the position at once, so getLastKnownLocation has data right after binding.
            updateLastKnownLocation(stack, wolf);

            // A null player argument means the flute sound also reaches the binding player.
            player.level().playSound(null, wolf.getX(), wolf.getY(), wolf.getZ(),
                    SoundEvents.NOTE_BLOCK_FLUTE, SoundSource.PLAYERS, 0.8F, 1.8F);
            player.sendOverlayMessage(Component.translatable("message.wolf_whistle.bound", wolf.getDisplayName()));
        }

        return InteractionResult.SUCCESS;
    }

    @Override
    public boolean isFoil(ItemStack stack) {
        // Bound whistles render with the enchantment glint.
        return getBoundWolfUuid(stack).isPresent();
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay display,
                                Consumer<Component> textConsumer, TooltipFlag type) {
        Optional<String> wolfName = getBoundWolfName(stack);
        if (wolfName.isPresent()) {
            textConsumer.accept(Component.translatable("tooltip.wolf_whistle.bound_to", wolfName.get()));
            textConsumer.accept(Component.translatable("tooltip.wolf_whistle.open_menu"));
        } else {
            textConsumer.accept(Component.translatable("tooltip.wolf_whistle.bind"));
        }
    }

    public static Optional<UUID> getBoundWolfUuid(ItemStack stack) {
        // A stack without the component is read as an empty tag. A missing key, an empty string
        // and an unparsable UUID all give empty, so use() and isFoil treat the stack as unbound.
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        String uuid = tag.getStringOr(WOLF_UUID, "");
        if (uuid.isEmpty()) {
            return Optional.empty();
        }
        try {
            return Optional.of(UUID.fromString(uuid));
        } catch (IllegalArgumentException exception) {
            return Optional.empty();
        }
    }

    public static Optional<String> getBoundWolfName(ItemStack stack) {
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        String name = tag.getStringOr(WOLF_NAME, "");
        // An empty stored name counts as no name, so the tooltip falls back to the binding hint.
        return name.isEmpty() ? Optional.empty() : Optional.of(name);
    }

    public static Optional<LastKnownLocation> getLastKnownLocation(ItemStack stack) {
        CompoundTag tag = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag();
        String dimension = tag.getStringOr(WOLF_DIMENSION, "");
        // All four keys must be present; a dimension alone, without coordinates, gives empty.
        if (dimension.isEmpty()
                || !tag.contains(WOLF_X)
                || !tag.contains(WOLF_Y)
                || !tag.contains(WOLF_Z)) {
            return Optional.empty();
        }

        return Optional.of(new LastKnownLocation(
                dimension,
                tag.getIntOr(WOLF_X, 0),
                tag.getIntOr(WOLF_Y, 0),
                tag.getIntOr(WOLF_Z, 0)
        ));
    }

    public static void updateLastKnownLocation(ItemStack stack, Wolf wolf) {
        // The dimension is stored as its identifier string, such as "minecraft:overworld".
        String dimension = wolf.level().dimension().identifier().toString();
        int x = wolf.blockPosition().getX();
        int y = wolf.blockPosition().getY();
        int z = wolf.blockPosition().getZ();

        Optional<LastKnownLocation> current = getLastKnownLocation(stack);
        // Skips the write when nothing changed: a wolf still at 10, 64, -5 in the same dimension
        // leaves the stack's data untouched.
        if (current.isPresent()
                && current.get().dimension().equals(dimension)
                && current.get().x() == x
                && current.get().y() == y
                && current.get().z() == z) {
            return;
        }

        CustomData.update(DataComponents.CUSTOM_DATA, stack, tag -> {
            tag.putString(WOLF_DIMENSION, dimension);
            tag.putInt(WOLF_X, x);
            tag.putInt(WOLF_Y, y);
            tag.putInt(WOLF_Z, z);
        });
    }

    /**
     * A block position plus a dimension identifier string, as read back from the whistle's custom
     * data.
     */
    public record LastKnownLocation(String dimension, int x, int y, int z) {
    }
}
