/*
 * Hooks the boss mod into Forge's mod-bus startup. Common setup passes RosterValidator.validate to
 * enqueueWork, so it runs as queued main-thread work rather than on the parallel setup thread.
 * Attribute creation gives the Night Lord entity type the attributes from
 * NightLordEntity.createAttributes(). A nested client-only subscriber registers renderers for the
 * Night Lord and visual-effect entity types, so those client classes load only on the client.
 */
package com.lordevik.nightlord;

import com.lordevik.nightlord.attack.RosterValidator;
import com.lordevik.nightlord.client.EffectRenderer;
import com.lordevik.nightlord.client.NightLordRenderer;
import com.lordevik.nightlord.entity.ModEntities;
import com.lordevik.nightlord.entity.NightLordEntity;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

@Mod.EventBusSubscriber(modid = "souls_like_bosses", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModEventHandlers {

    @SubscribeEvent
    public static void onCommonSetup(FMLCommonSetupEvent event) {
        event.enqueueWork(RosterValidator::validate);
    }

    @SubscribeEvent
    public static void onAttributeCreate(EntityAttributeCreationEvent event) {
        // ModEntities.NIGHT_LORD.get() is called inside the event, after registration has filled
        // the registry object.
        event.put(ModEntities.NIGHT_LORD.get(), NightLordEntity.createAttributes().m_22265_());
    }

    /** Renderers are client-only classes, so they are registered by a client-only subscriber. */
    @Mod.EventBusSubscriber(modid = "souls_like_bosses", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientEvents {
        @SubscribeEvent
        public static void onRegisterRenderers(EntityRenderersEvent.RegisterRenderers event) {
            event.registerEntityRenderer(ModEntities.NIGHT_LORD.get(), NightLordRenderer::new);

            event.registerEntityRenderer(ModEntities.VISUAL_EFFECT.get(), EffectRenderer::new);
        }
    }
}
