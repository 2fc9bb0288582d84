/*
 * Gives Mod Menu, on the client only, a factory that builds this mod's config screen through
 * AutoConfig.
 */
package belrirel.cobbleworkers.config

import com.terraformersmc.modmenu.api.ConfigScreenFactory
import com.terraformersmc.modmenu.api.ModMenuApi
import me.shedaniel.autoconfig.AutoConfig
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_437

@Environment(EnvType.CLIENT)
class CobbleworkersModMenu : ModMenuApi {
    override fun getModConfigScreenFactory(): ConfigScreenFactory<class_437> {
        // Each call builds a fresh screen from AutoConfig's supplier for CobbleworkersConfig and
        // passes the calling screen along as its parent.
        return ConfigScreenFactory { parent ->
            AutoConfig.getConfigScreen(CobbleworkersConfig::class.java, parent).get()
        }
    }
}
