local analytics = require "plugin.fbAnalytics"
analytics.configure("example-client-id")
analytics.sendEvent("level_complete", { level = "forest", score = 1250, perfect = true, "first", "second" })
analytics.sendEvent1("ui", "tap", "play_button", 3.9)
analytics.sendEvent1("ui", "tap", "settings_button")
analytics.showScene("menu")
analytics.hideScene("menu")

local config = require "plugin.fbConfig"
config.configure(true)
config.fetch(0, function(success)
	print("fetch succeeded:", success, "welcome_message:", config.getString("welcome_message"),
		"max_lives:", config.getString("max_lives"))
end)
config.isGooglePlayAvailable()
print("Google Play services version:", config.GooglePlayServiceVersion())

local gameNetwork = require "plugin.gameNetwork"
local function printScore(event)
	local data = event.data
	print(event.name, event.type, "leaderBoardId:", data.leaderBoardId, "score:", data.score,
		"playerName:", data.playerName, "rank:", data.rank)
end
gameNetwork.loadMyScore("CgkIhighscores", printScore)
gameNetwork.loadMyScore("CgkIweekly", printScore)
